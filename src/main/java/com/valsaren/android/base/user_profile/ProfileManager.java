package com.valsaren.android.base.user_profile;

import com.rentanex.android.navmiiviews.views.EvtaVo;

import java.util.concurrent.Callable;

import mivono.android.navigationsystem.userprofile.AccountServer;
import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfile;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The signed-in user's profile and the calls to the sign-in server. Each call answers on the main
 * thread; a failed one ends in an error whose message is meant for the user.
 */
public class ProfileManager {

    private static ProfileManager instance;

    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    private interface Request {
        void send(AccountServer server) throws Exception;
    }

    private static AccountServer server() {
        return EvtaVo.getInstance().getValsarenControl().getAccountServer();
    }

    private static Single<RequestResult> request(Request request) {
        return Single.fromCallable((Callable<RequestResult>) () -> {
            request.send(server());
            return new RequestResult();
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isLoggedIn() {
        return server().getSignedIn() != null;
    }

    /**
     * The signed-in user's profile; while nobody is signed in, an anonymous profile of this device.
     */
    public UserProfile getUserProfile() {
        UserProfile profile = server().getSignedIn();
        return profile != null ? profile : new UserProfile(EvtaVo.getInstance().getValsarenControl().getUniqueID());
    }

    public Single<RequestResult> logInWithEmail(String email, String password) {
        return request(server -> server.logIn(email, password));
    }

    public Single<RequestResult> signUpWithEmail(String fullName, String displayName, String email, String password,
                                                 String avatarPath) {
        return request(server -> server.signUp(fullName, displayName, email, password, avatarPath));
    }

    public Single<RequestResult> logInWithFacebook(String token) {
        return request(server -> server.logInWithFacebook(token));
    }

    public Single<RequestResult> signUpWithFacebook(String token) {
        return request(server -> server.signUpWithFacebook(token));
    }

    public Single<RequestResult> restorePassword(String email) {
        return request(server -> server.restorePassword(email));
    }

    public Single<RequestResult> changePassword(String oldPassword, String newPassword) {
        return request(server -> server.changePassword(oldPassword, newPassword));
    }

    public Single<RequestResult> logOut() {
        return request(AccountServer::logOut);
    }

    public Single<RequestResult> deleteAccount(String password) {
        return request(server -> server.deleteAccount(password));
    }
}
