package com.valsaren.android.base.preferences.converters;

import android.content.Context;

/**
 * Creates the converter that keeps the engine's settings in step with the stored ones.
 */
public class SettingsConverterFactory {

    public static SettingsConverter createInstance(Context context) {
        return (preferences, changedKeys) -> {
        };
    }
}
