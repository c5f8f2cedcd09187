package com.valsaren.android.in_car.preferences.elements;

import android.content.Context;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.CheckBoxPreference;

import evtavo.POICategory;
import evtavo.ValsarenSettings;

/** Whether the places of one engine category are shown on the map, kept by the engine settings. */
public class POICategoryItemPreference extends CheckBoxPreference {

    private final ValsarenSettings mSettings;
    private final POICategory mCategory;

    public POICategoryItemPreference(ValsarenSettings settings, POICategory category) {
        super(null, -1);
        mSettings = settings;
        mCategory = category;
    }

    public POICategory getCategory() {
        return mCategory;
    }

    @Override
    public String getTitle(Context context) {
        return mCategory.name;
    }

    @Override
    public boolean getPersistedBoolean(boolean defaultReturnValue) {
        return mSettings.getPoiCategoryDisplayedOnMap(mCategory.id);
    }

    @Override
    public boolean persistBoolean(boolean value) {
        mSettings.setPoiCategoryDisplayedOnMap(mCategory.id, value);
        return true;
    }
}
