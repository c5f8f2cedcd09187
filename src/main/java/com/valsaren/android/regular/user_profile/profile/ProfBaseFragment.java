package com.valsaren.android.regular.user_profile.profile;

import com.valsaren.android.regular.user_profile.BaseFragment;
import com.valsaren.android.regular.user_profile.page_openers.ProfilePageManager;

import mivono.android.navigationsystem.userprofile.UserProfile;

public abstract class ProfBaseFragment extends BaseFragment<ProfilePageManager> {

    /** The signed-in user's profile, or null. */
    protected UserProfile getUserProfile() {
        return getProfileManager().isLoggedIn() ? getProfileManager().getUserProfile() : null;
    }
}
