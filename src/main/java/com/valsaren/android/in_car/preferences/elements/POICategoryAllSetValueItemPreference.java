/*
 * A master checkbox over a group of POI category checkboxes. It shows as checked when at least one
 * child's category is displayed on the map according to ValsarenSettings. Toggling it sets every
 * child category to the new state in one settings call. It listens to each child and recomputes
 * its own state whenever a child changes.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.Context;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.CheckBoxPreference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenSettings;

public class POICategoryAllSetValueItemPreference extends CheckBoxPreference implements Preference.OnValueChangedListener {

    /**
     * Children whose categories this checkbox shows and toggles.
     */
    private List<POICategoryItemPreference> mPreferences = new ArrayList<>();
    private ValsarenSettings mSettings;
    private int mTitle;
    private boolean mValue;

    public POICategoryAllSetValueItemPreference(ValsarenSettings settings, int title) {
        // No key, so the state is held in mValue and in ValsarenSettings instead of in
        // SharedPreferences.
        super(null, -1);
        this.mTitle = title;
        this.mSettings = settings;
    }

    /**
     * Replaces the children and registers this as the listener of each new one. Passing null
     * leaves the list empty.
     */
    public void setChildPreferences(List<POICategoryItemPreference> prefs) {
        mPreferences.clear();
        if (prefs == null) return;
        for (POICategoryItemPreference p : prefs) {
            mPreferences.add(p);
            p.setOnValueChangedListener(this);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(mTitle);
    }

    @Override
    protected void onInitValue() {
        updateDisplayedValue();
    }

    /**
     * True as soon as one child with a non-null category is displayed. An empty list gives false.
     */
    private void updateDisplayedValue() {
        mValue = false;
        for (POICategoryItemPreference p : mPreferences) {
            if ((p.getCategory() != null && mSettings.getPoiCategoryDisplayedOnMap(p.getCategory().id))) {
                mValue = true;
                break;
            }
        }
    }

    @Override
    public boolean getPersistedBoolean(boolean defaultReturnValue) {
        return mValue;
    }

    @Override
    public boolean persistBoolean(boolean value) {
        mValue = value;

        List<Integer> all = new ArrayList<>();

        for (POICategoryItemPreference pref : mPreferences) {
            // Children without a category are skipped, so the ids array can be shorter than the
            // list of children.
            if (pref.getCategory() == null) continue;
            all.add(pref.getCategory().id);
        }

        int size = all.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; ++i) {
            ids[i] = all.get(i);
        }

        // Every collected id is set to the same value in one call.
        mSettings.setPoiCategoriesDisplayedOnMap(ids, value);
        // Refreshes the list so the children redraw with the new state.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        return true;
    }

    @Override
    public void onValueChanged(Preference preference, Object value) {
        // A change to any child can change the any-displayed result, so the state is recomputed
        // before the view is notified.
        updateDisplayedValue();
        notifyDataChanged();
    }
}
