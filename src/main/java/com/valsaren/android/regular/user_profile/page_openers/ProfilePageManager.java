package com.valsaren.android.regular.user_profile.page_openers;

/**
 * The pages of the profile, opened by its fragments through their host.
 */
public interface ProfilePageManager extends ChooseAvatarOpener {
    void openChangePasswordPage();

    void openEditProfilePage();

    void openUsersTablePage();

    void openTripsPage();

    void openAuthorizationPage();
}
