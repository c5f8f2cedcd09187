/*
 * Route-options screen inflated from XML. When the view is built, and unless the activity is
 * restarting, the route optimization list takes its stored values from the names of the
 * RouteOptimization enum and its labels from a string array. The nested vehicle-parameters screen
 * is then removed from the route options screen whenever both are found.
 */
package com.valsaren.android.regular.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenSettings;

public class RouteOptionsFragment extends PreferenceFragmentCompat {

    ListPreference routeOptimization;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.route_options_settings);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState );

        routeOptimization = findPreference(SettingsKeys.RouteOptimization.key());

        // Entries are set only outside a restart, and only when the XML defines the list.
        if (!LifecycleUtils.isRestarting(getActivity()))
        {
            if (routeOptimization != null)
                initRouteOptimization(routeOptimization);
        }

        // Both screens are looked up by keys read from string resources.
        PreferenceScreen vehicleParametersScreen = (PreferenceScreen) findPreference(getString(R.string.Options_RouteOptions_VehicleParameters));
        PreferenceScreen routeOptionsScreen = (PreferenceScreen) findPreference(getString(R.string.Options_RouteOptions));

        // Vehicle parameters are not shown in route options
        if ((vehicleParametersScreen != null) && (routeOptionsScreen != null))
            routeOptionsScreen.removePreference(vehicleParametersScreen);
        return view;
    }

    /**
     * Entry values are the enum constants' toString() results in declaration order. ListPreference
     * pairs values and labels by index, so the label array must list the same number of items in
     * the same order.
     */
    private void initRouteOptimization(ListPreference listPreference)
    {
        List<String> options = new ArrayList<>();

        for(ValsarenSettings.RouteOptimization option : ValsarenSettings.RouteOptimization.values())
        {
            options.add(option.toString());
        }

        String[] optionNames = new String[options.size()];
        options.toArray(optionNames);

        listPreference.setEntryValues(optionNames);
        listPreference.setEntries(R.array.route_optimization);
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.Options_RouteOptions);
    }
}
