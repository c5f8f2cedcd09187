package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;

import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

/** An on/off setting stored as a boolean; a tap turns it over. */
public class CheckBoxPreference extends Preference {

    public CheckBoxPreference(String key, int title) {
        super(key, title);
    }

    public boolean getPersistedBoolean(boolean defaultReturnValue) {
        return isPersistent() ? getSharedPreferences().getBoolean(getKey(), defaultReturnValue) : defaultReturnValue;
    }

    public boolean persistBoolean(boolean value) {
        if (!isPersistent()) return false;
        getSharedPreferences().edit().putBoolean(getKey(), value).apply();
        return true;
    }

    @Override
    public Object getValue(Context context) {
        return getPersistedBoolean(false);
    }

    @Override
    protected void onBindView(PreferenceView view) {
        super.onBindView(view);
        ((ItemPreferenceView) view).setCheckState(getPersistedBoolean(false));
    }

    @Override
    public void onClick(PreferenceView view) {
        boolean value = !getPersistedBoolean(false);
        persistBoolean(value);
        notifyValueChanged(value);
        notifyDataChanged();
    }
}
