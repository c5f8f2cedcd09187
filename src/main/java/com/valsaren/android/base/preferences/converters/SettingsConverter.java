package com.valsaren.android.base.preferences.converters;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Hands the app's stored settings on to the engine's settings after they change.
 */
public interface SettingsConverter {
    void onSettingsChanged(SharedPreferences preferences, Set<String> changedKeys);
}
