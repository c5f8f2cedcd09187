package com.valsaren.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Facebook log-in of a screen: the results of the log-in (started by the Facebook login button)
 * come out of loginCallback() once the screen hands on its activity results. A cancelled log-in
 * gives nothing; a failed one gives null, which the screen shows as an error, and the stream goes on.
 */
public class FacebookWrapper {

    public static final List<String> REQUIRED_PERMISSIONS = Arrays.asList("public_profile", "email");

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final PublishSubject<LoginResult> results = PublishSubject.create();

    public FacebookWrapper() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                results.onNext(loginResult);
            }

            @Override
            public void onCancel() {
                // Do nothing
            }

            @Override
            public void onError(FacebookException error) {
                results.onNext(null);
            }
        });
    }

    public Observable<LoginResult> loginCallback() {
        return results;
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Facebook app logs in natively where it is installed; elsewhere a web dialog does.
     */
    public static LoginBehavior getPreferredLoginBehavior(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return LoginBehavior.NATIVE_WITH_FALLBACK;
        } catch (PackageManager.NameNotFoundException e) {
            return LoginBehavior.WEB_VIEW_ONLY;
        }
    }
}
