package com.valsaren.android.base.preferences.converters;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaren.android.base.common.tts.TTSHelper;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import java.util.Collections;
import java.util.Set;

import evtavo.POICategory;
import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;

/**
 * Creates the converter that keeps the engine's settings in step with the stored ones.
 */
public class SettingsConverterFactory {

    public static SettingsConverter createInstance(Context context) {
        return SettingsConverterFactory::toEngine;
    }

    static void toEngine(SharedPreferences preferences, Set<String> changedKeys) {
        ValsarenSettings settings = ValsarenControl.getSettings();
        for (String key : changedKeys) {
            if (SettingsKeys.RouteOptimization.key().equals(key)) {
                settings.setRouteOptimization(ValsarenSettings.RouteOptimization.valueOf(
                        PreferencesUtils.getString(preferences, SettingsKeys.RouteOptimization)));
            } else if (SettingsKeys.SpeedCameraAlertDistance.key().equals(key)) {
                settings.setSpeedCameraAlertDistance(PreferencesUtils.getInt(preferences, SettingsKeys.SpeedCameraAlertDistance));
            } else if (SettingsKeys.VoicePack.key().equals(key)) {
                settings.setVoicePack(PreferencesUtils.getInt(preferences, SettingsKeys.VoicePack));
            } else if (SettingsKeys.TextToSpeechEnabled.key().equals(key)) {
                settings.setUseTTS(PreferencesUtils.getBoolean(preferences, SettingsKeys.TextToSpeechEnabled));
            } else if (SettingsKeys.TTSLocale.key().equals(key)) {
                TTSHelper.getInstance().setLocale(PreferencesUtils.getString(preferences, SettingsKeys.TTSLocale));
            } else if (SettingsKeys.PoiOnMap.key().equals(key)) {
                showOnMap(settings.getPoiCategories(), preferences.getStringSet(key, Collections.emptySet()));
            } else if (SettingsKeys.RoadEvents.key().equals(key)) {
                showOnMap(settings.getRoadEventCategories(), preferences.getStringSet(key, Collections.emptySet()));
            }
        }
    }

    private static void showOnMap(POICategory[] categories, Set<String> shownIds) {
        for (POICategory category : categories) {
            ValsarenControl.getSettings().setPoiCategoryDisplayedOnMap(category.id, shownIds.contains(String.valueOf(category.id)));
        }
    }
}
