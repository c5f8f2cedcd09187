package com.valsaren.android.base.user_profile;

/**
 * The signed-in user's profile and the calls to the sign-in server.
 */
public class ProfileManager {

    private static ProfileManager instance;

    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }
}
