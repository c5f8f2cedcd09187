/*
 * Hosts the sign-in screens: it starts on AuthorizationFragment and, as the page manager its
 * fragments call, swaps in the log-in, sign-up and password-restore fragments. Leaving for account
 * creation or the profile finishes this activity first, so Back from those screens does not return
 * here.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valsaren.android.UIMode;
import com.valsaren.android.regular.user_profile.BaseActivity;
import com.valsaren.android.regular.user_profile.page_openers.AuthorizationPageManager;
import com.valsaren.android.regular.user_profile.page_openers.ProfileOpener;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;

public class AuthorizationActivity extends BaseActivity implements AuthorizationPageManager, ProfileOpener {

    @Override
    protected Fragment onCreateFirstFragment() {
        return AuthorizationFragment.newInstance();
    }

    @Override
    protected void onChangeUiMode(UIMode uiMode) {
        // Any mode other than Regular closes the whole sign-in flow.
        if (uiMode != UIMode.Regular) {
            finish();
        }
    }

    public static void start(@NonNull Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, AuthorizationActivity.class);
    }

    @Override
    public void openValsarenLogInPage() {
        openFragment(LogInFragment.newInstance());
    }

    @Override
    public void openFacebookLogInPage() {
        // Do nothing
    }

    @Override
    public void openValsarenSignUpPage() {
        openFragment(SignUpFragment.newInstance());
    }

    @Override
    public void openRestorePasswordPage(String email) {
        openFragment(RestorePasswordFragment.newInstance(email));
    }

    /**
     * Reached after a successful email sign-up. The activity finishes before the next one starts,
     * and the start call still uses it as the context.
     */
    @Override
    public void openCreateAccountPage() {
        finish();
        CreateAccountActivity.start(this);
    }

    @Override
    public void openProfilePage() {
        finish();
        ProfileActivity.startAfterAuthorization(this);
    }
}
