package com.rentanex.android.navmiiviews.fragments.in_car.settings.page;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;

/** A page of the in-car settings: its title, its preferences and the screen that shows them. */
public interface PreferencePage {

    int getTitle();

    PreferenceBuilder builder();

    Fragment createFragment(SharedPreferences sharedPreferences);
}
