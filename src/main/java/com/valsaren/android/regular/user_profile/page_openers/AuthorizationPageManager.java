package com.valsaren.android.regular.user_profile.page_openers;

/**
 * The pages of the sign-in flow, opened by its fragments through their host.
 */
public interface AuthorizationPageManager extends ProfileOpener {
    void openValsarenLogInPage();

    void openFacebookLogInPage();

    void openValsarenSignUpPage();

    void openRestorePasswordPage(String email);

    void openCreateAccountPage();
}
