/*
 * Email sign-up form that checks the name, email and both password fields locally, then signs up
 * through the profile manager with the default avatar. After success it stores the news switch on
 * the new profile and asks the page manager for the create-account page. AuthorizationActivity
 * handles that request by starting CreateAccountActivity.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.UserProfileUtils;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfile;

import rx.SingleSubscriber;
import rx.Subscription;

public class SignUpFragment extends AuthBaseFragment implements View.OnClickListener {

    private Button signUpButton;
    private TextView fullNameView;
    private TextView emailView;
    private TextView passwordView;
    private TextView verifyPasswordView;
    private SwitchCompat newsEnabledSwitch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        signUpButton = view.findViewById(R.id.sign_up);
        fullNameView = view.findViewById(R.id.full_name);
        emailView = view.findViewById(R.id.email);
        passwordView = view.findViewById(R.id.password);
        verifyPasswordView = view.findViewById(R.id.verify_password);
        newsEnabledSwitch = view.findViewById(R.id.news_enabled);

        signUpButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign_up) {
            signUp();
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyValsaren_SignIn);
    }

    private void signUp() {
        String fullName = fullNameView.getText().toString();
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        String verifyPassword = verifyPasswordView.getText().toString();
        // Every new account gets the default avatar. Choosing another is left to the avatar page
        // reachable from account creation.
        String avatarPath = UserProfileUtils.DEFAULT_AVATAR_PATH;
        if (!verifyData(fullName, email, password, verifyPassword)) {
            return;
        }
        showLoadingDialog();
        // The full name is passed for both of the first two arguments. The loading dialog hides on
        // success and error alike.
        Subscription subscription = getProfileManager().signUpWithEmail(fullName, fullName, email, password, avatarPath)
                .doOnEach(notification -> hideLoadingDialog())
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult value) {
                        // The profile is read back from the manager after sign-up, and the switch
                        // state is saved with update() before the page changes.
                        UserProfile profile = getProfileManager().getUserProfile();
                        profile.setAlertsEnabled(newsEnabledSwitch.isChecked());
                        profile.update();
                        getPageManager().openCreateAccountPage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast(error.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: name,
     * email, password, then match. Email is tested only for emptiness, not format. Example:
     * password "abc" with verify "abd" passes the first three checks and fails the match. Two
     * empty passwords fail at the password check, before the match is compared.
     */
    private boolean verifyData(String fullName, String email, String password, String verifyPassword) {
        if (TextUtils.isEmpty(fullName)) {
            showToast(R.string.Profile_EnterName);
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.Profile_InvalidEmail);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.Profile_EnterPassword);
            return false;
        }
        if (!TextUtils.equals(password, verifyPassword)) {
            showToast(R.string.Profile_PasswordDoesntMatch);
            return false;
        }
        return true;
    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }
}
