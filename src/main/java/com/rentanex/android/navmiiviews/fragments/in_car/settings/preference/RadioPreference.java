package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;

import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

/**
 * One option of a choice: the options of a choice share a key, and the one whose value is stored
 * under it is checked. A tap stores this option's value.
 */
public class RadioPreference extends Preference {

    private final String mValue;

    public RadioPreference(String key, String value) {
        super(key, 0);
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public Object getValue(Context context) {
        return mValue;
    }

    public boolean isChecked() {
        return isPersistent() && mValue.equals(getSharedPreferences().getString(getKey(), null));
    }

    @Override
    protected void onBindView(PreferenceView view) {
        super.onBindView(view);
        ((ItemPreferenceView) view).setCheckState(isChecked());
    }

    @Override
    public void onClick(PreferenceView view) {
        if (!isPersistent()) return;
        getSharedPreferences().edit().putString(getKey(), mValue).apply();
        notifyValueChanged(mValue);
        notifyDataChanged();
    }
}
