/*
 * Typed readers over SharedPreferences, with each getter in two forms. The SettingsKeys form takes
 * both the storage key and its fallback from the enum-like key. The String form falls back to
 * false, 0, 0f or an empty string. As with SharedPreferences itself, reading a key stored under
 * another type throws ClassCastException. createSharedPreferences() wraps the app's default
 * preferences in a MainSharedPreferences together with a settings converter.
 */
package com.valsaren.android.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

public class PreferencesUtils {

    /**
     * Returns the stored value, or the key's own boolean default when nothing is stored.
     */
    public static boolean getBoolean(@NonNull SharedPreferences sharedPreferences, @NonNull SettingsKeys key) {
        return sharedPreferences.getBoolean(key.key(), key.booleanDefault());
    }

    /**
     * Plain-string variant: a missing key reads as false.
     */
    public static boolean getBoolean(@NonNull SharedPreferences sharedPreferences, @NonNull String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public static int getInt(@NonNull SharedPreferences sharedPreferences, @NonNull SettingsKeys key) {
        return sharedPreferences.getInt(key.key(), key.intDefault());
    }

    public static int getInt(@NonNull SharedPreferences sharedPreferences, @NonNull String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public static float getFloat(@NonNull SharedPreferences sharedPreferences, @NonNull SettingsKeys key) {
        return sharedPreferences.getFloat(key.key(), key.floatDefault());
    }

    public static float getFloat(@NonNull SharedPreferences sharedPreferences, @NonNull String key) {
        return sharedPreferences.getFloat(key, 0);
    }

    @NonNull
    public static String getString(@NonNull SharedPreferences sharedPreferences, @NonNull SettingsKeys key) {
        return sharedPreferences.getString(key.key(), key.stringDefault());
    }

    @NonNull
    public static String getString(@NonNull SharedPreferences sharedPreferences, @NonNull String key) {
        return sharedPreferences.getString(key, "");
    }

    /**
     * Each call builds a new wrapper and converter around the same default preference file for the
     * context.
     */
    public static MainSharedPreferences createSharedPreferences(Context context) {
        return new MainSharedPreferences(
                PreferenceManager.getDefaultSharedPreferences(context),
                SettingsConverterFactory.createInstance(context));
    }
}
