/*
 * Keeps disclaimer state in a private preferences file: an accepted flag and the app version last
 * seen. A version change clears the accepted flag, so callers that check isAppVersionChanged
 * before isDisclaimerAccepted make the user accept again after each update.
 */
package com.valsaren.android.base.disclamer;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaren.android.ValsarenApplication;

public class DisclaimerHelper {

    private static final String DISCLAIMER_PREFERENCES_STRING = "disclaimer";
    private static final String DISCLAIMER_ACCEPTED_STRING = "accepted_disclaimer";
    private static final String DISCLAIMER_APP_VERSION_STRING = "disclaimer_version";
    private static final int DISCLAIMER_FIRST_START_INT = 0;

    public static void setIsDisclaimerAccepted(Context context, boolean value) {
        SharedPreferences defaultSharedPreferences = context.getSharedPreferences(DISCLAIMER_PREFERENCES_STRING, Context.MODE_PRIVATE);
        defaultSharedPreferences.edit().putBoolean(DISCLAIMER_ACCEPTED_STRING, value).apply();
    }

    public static boolean isDisclaimerFirstStart(Context context) {
        SharedPreferences defaultSharedPreferences = context.getSharedPreferences(DISCLAIMER_PREFERENCES_STRING, Context.MODE_PRIVATE);
        // Reads an int stored under the file-name key, defaulting to 0, so this is true while that
        // value is absent or zero.
        return defaultSharedPreferences.getInt(DISCLAIMER_PREFERENCES_STRING, DISCLAIMER_FIRST_START_INT) == DISCLAIMER_FIRST_START_INT;
    }

    public static boolean isDisclaimerAccepted(Context context) {
        SharedPreferences defaultSharedPreferences = context.getSharedPreferences(DISCLAIMER_PREFERENCES_STRING, Context.MODE_PRIVATE);
        return defaultSharedPreferences.getBoolean(DISCLAIMER_ACCEPTED_STRING, false);
    }

    public static boolean isAppVersionChanged(Context context) {
        boolean result = false;

        String appVersion = ValsarenApplication.getAppVersion(context);
        SharedPreferences defaultSharedPreferences = context.getSharedPreferences(DISCLAIMER_PREFERENCES_STRING, Context.MODE_PRIVATE);
        String previousAppVersion = defaultSharedPreferences.getString(DISCLAIMER_APP_VERSION_STRING, "");
        // Any difference from the stored version, or from the default when none is stored, counts
        // as a change. The new version is saved and acceptance is reset in one edit, so a second
        // call with the same version returns false.
        if (!appVersion.equals(previousAppVersion)) {
            result = true;
            defaultSharedPreferences.edit().putString(DISCLAIMER_APP_VERSION_STRING, appVersion).putBoolean(DISCLAIMER_ACCEPTED_STRING, false).apply();
        }

        return result;
    }

}
