/*
 * Entry screen of the sign-in flow, showing the user's total driven distance, a sign-up button
 * guarded by a user-agreement dialog, an email log-in link and a Facebook login button. Facebook
 * results arrive through the FacebookWrapper callback subscribed in onCreate. A token first tries
 * log-in and, if that fails, sign-up; success on either hands over to the page manager's profile
 * page. The email sign-up page opens only after the agreement dialog's agree button.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.valsaren.android.R;
import com.valsaren.android.base.FacebookWrapper;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.hud.dialogs.RegularUserAgreementDialog;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfile;
import mivono.android.navigationsystem.userprofile.UserStatistics;

import rx.Observer;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.functions.Func1;

public class AuthorizationFragment extends AuthBaseFragment implements View.OnClickListener,
        RegularUserAgreementDialog.AgreementDialogListener {

    /**
     * Shared by all instances and refilled on each onResume: formatDistance writes into it and
     * processTotalDistance adjusts it before its value and text resource are read.
     */
    private static final ValueWithUnits DISTANCE_WITH_UNITS_VALUE = new ValueWithUnits();
    private static final String AGREEMENT_DIALOG_TAG = "agreementDialog";
    private Button valsarenSignUpButton;
    private View  valsarenLogInView;
    private LoginButton facebookLogInButton;
    private TextView totalDistanceValueView;
    private TextView totalDistanceTextView;
    private FacebookWrapper facebookWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the login callback is subscribed once and not on
        // every onCreateView.
        facebookWrapper = new FacebookWrapper();
        Subscription subscription = facebookWrapper.loginCallback()
                .map(new Func1<LoginResult, String>() {
                    @Override
                    public String call(LoginResult result) {
                        // A null login result becomes an empty token, which logInWithFacebook
                        // rejects with a server-response error toast.
                        if (result == null) {
                            return "";
                        }
                        return result.getAccessToken().getToken();
                    }
                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        logInWithFacebook(s);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Needs a non-empty token. Any log-in error, not only an unknown account, falls back to
     * signUpWithFacebook with the same token, so one Facebook button serves both new and returning
     * users.
     */
    private void logInWithFacebook(final String token) {
        if (TextUtils.isEmpty(token)) {
            showToast(R.string.Global_Notifications_ErrorInServerResponse);
            return;
        }
        showLoadingDialog();
        // doOnEach fires for both success and error, so the loading dialog is hidden before either
        // callback runs.
        Subscription subscription = getProfileManager().logInWithFacebook(token)
                .doOnEach(notification -> hideLoadingDialog())
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult value) {
                        getPageManager().openProfilePage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        signUpWithFacebook(token);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Second step after a failed Facebook log-in. If sign-up fails too, the error message is shown
     * and the wrapper logs the Facebook session out.
     */
    private void signUpWithFacebook(final String token) {
        if (TextUtils.isEmpty(token)) {
            showToast(R.string.Global_Notifications_ErrorInServerResponse);
            return;
        }
        showLoadingDialog();
        Subscription subscription = getProfileManager().signUpWithFacebook(token)
                .doOnEach(notification -> hideLoadingDialog())
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult value) {
                        getPageManager().openProfilePage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast(error.getMessage());
                        facebookWrapper.logOut();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginButton.setFragment(this) makes the SDK login result come back to this fragment.
        // Forwarding it to the wrapper is what lets it feed loginCallback.
        facebookWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authorization, container, false);
        valsarenSignUpButton = view.findViewById(R.id.valsaren_sign_up);
        valsarenLogInView = view.findViewById(R.id.valsaren_log_in);
        facebookLogInButton = view.findViewById(R.id.facebook_log_in);
        totalDistanceValueView = view.findViewById(R.id.total_distance_value);
        totalDistanceTextView = view.findViewById(R.id.total_distance_text);

        TextView valsarenLogInTextView = view.findViewById(R.id.valsaren_log_in_text);
        valsarenLogInTextView.setText(getString(R.string.Profile_MyValsaren_AlreadyValsarenDriver_new, getString(R.string.app_label)));

        TextView descriptionTextView = view.findViewById(R.id.description_text);
        descriptionTextView.setText(getString(R.string.Profile_MyValsaren_EntryText_new, getString(R.string.app_label)));

        valsarenSignUpButton.setOnClickListener(this);
        valsarenLogInView.setOnClickListener(this);
        // The button is bound to this fragment and given the wrapper's login behavior and read
        // permissions. Its own click starts the SDK login, whose result returns through
        // onActivityResult.
        facebookLogInButton.setLoginBehavior(FacebookWrapper.getPreferredLoginBehavior(getActivity()));
        facebookLogInButton.setFragment(this);
        facebookLogInButton.setReadPermissions(FacebookWrapper.REQUIRED_PERMISSIONS);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.Profile_MyValsaren_new, getString(R.string.app_label)));

        UserProfile profile = getProfileManager().getUserProfile();
        // With no profile there is nothing to show. The distance views keep their layout text, and
        // the Facebook logout check below is skipped.
        if (profile == null) {
            return;
        }
        final UserStatistics statistics = profile.getStatistics();
        // Statistics hold kilometres. For example, 12.3456 km becomes 12345.6 m, which Math.round
        // turns into 12346 before the cast to int.
        final int distance = (int) Math.round(statistics.getTotalDistance() * 1000); // Convert from km to meters.
        UnitsFormatterProvider.getUnitsFormatterInstance().formatDistance(distance, DISTANCE_WITH_UNITS_VALUE);
        UserProfileUtils.processTotalDistance(DISTANCE_WITH_UNITS_VALUE);
        totalDistanceValueView.setText(DISTANCE_WITH_UNITS_VALUE.getValue());
        totalDistanceTextView.setText(UserProfileUtils.getTotalDistanceTextRes(DISTANCE_WITH_UNITS_VALUE));

        // Clears any Facebook SDK session left behind while the profile manager reports no
        // logged-in user.
        if (!getProfileManager().isLoggedIn()) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog restored by the fragment manager after recreation is a new instance without the
        // listener set in onClick. It is reattached here so its agree and see-agreement clicks
        // still reach this fragment.
        Fragment fragment = getParentFragmentManager().findFragmentByTag(AGREEMENT_DIALOG_TAG);
        if (fragment != null) {
            ((RegularUserAgreementDialog) fragment).setListener(this);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyValsaren_new, getString(R.string.app_label));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.valsaren_sign_up: {
                // The email sign-up page waits for the agreement: it opens only from onAgreeClick.
                RegularUserAgreementDialog dialog = RegularUserAgreementDialog.newInstance(AGREEMENT_DIALOG_TAG);
                dialog.setListener(this);
                dialog.show(getParentFragmentManager(), AGREEMENT_DIALOG_TAG);
                break;
            }
            case R.id.valsaren_log_in: {
                getPageManager().openValsarenLogInPage();
                break;
            }
            case R.id.facebook_log_in: {
                getPageManager().openFacebookLogInPage();
                break;
            }
        }
    }

    public static AuthorizationFragment newInstance() {
        return new AuthorizationFragment();
    }

    @Override
    public void onAgreeClick(String tag) {
        getPageManager().openValsarenSignUpPage();
    }

    @Override
    public void onSeeAgreementClick(String tag) {
        // Opens the terms outside this app, in whatever handles ACTION_VIEW for a web address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://legal.example/terms-and-conditions-of-use/")));
    }
}
