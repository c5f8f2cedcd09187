package com.rentanex.android.navmiiviews.fragments.in_car.settings.controller;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;

import java.util.ArrayList;
import java.util.List;

/** The preferences of one settings page, in the order they are shown. */
public class PreferenceBuilder {

    private final List<Preference> mPreferences = new ArrayList<>();

    public PreferenceBuilder add(Preference preference) {
        mPreferences.add(preference);
        return this;
    }

    public List<Preference> getPreferences() {
        return mPreferences;
    }

    public Preference getPreferenceByKey(String key) {
        for (Preference preference : mPreferences) {
            if (key.equals(preference.getKey())) return preference;
        }
        return null;
    }
}
