package com.valsaren.android.base.preferences.manager;

/** Names under which settings are stored. */
public final class Settings {

    private Settings() {
    }

    public static String getKey(SettingsKeys key) {
        return key.key();
    }
}
