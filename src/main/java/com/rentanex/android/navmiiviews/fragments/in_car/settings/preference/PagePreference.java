package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;

/** A row that opens another settings page. */
public class PagePreference extends Preference {

    private final PreferencePage mPage;

    public PagePreference(PreferencePage page) {
        super(null, page.getTitle());
        mPage = page;
    }

    public PreferencePage getPage() {
        return mPage;
    }

    @Override
    public Object getValue(Context context) {
        return null;
    }
}
