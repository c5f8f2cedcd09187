package com.valsaren.android.in_car.preferences;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PagePreference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.SeekBarPreference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.edit_text_preference.EditTextPreference;
import com.valsaren.android.R;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.in_car.preferences.elements.CargoTypeListPreference;
import com.valsaren.android.in_car.preferences.elements.InCarSoundsPreferenceFragment;
import com.valsaren.android.in_car.preferences.elements.InCarVehicleParametersPreferenceFragment;
import com.valsaren.android.in_car.preferences.elements.POICategoryAllSetValueItemPreference;
import com.valsaren.android.in_car.preferences.elements.POICategoryItemPreference;

import java.util.ArrayList;
import java.util.List;

import evtavo.POICategory;
import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;

/**
 * The pages of the in-car settings. Their values are kept where the regular settings keep them:
 * the master volume under SettingsKeys.MasterVolume, the vehicle and the map's categories in the
 * engine settings.
 */
public enum PreferencePageImpl implements PreferencePage {

    Main(R.string.Button_Settings) {
        @Override
        public PreferenceBuilder builder() {
            return new PreferenceBuilder().add(new PagePreference(Sounds))
                    .add(new PagePreference(VehicleParameters)).add(new PagePreference(PoiOnMap));
        }
    },

    Sounds(R.string.Options_Sounds) {
        @Override
        public PreferenceBuilder builder() {
            return new PreferenceBuilder().add(new SeekBarPreference(SettingsKeys.MasterVolume.key(),
                    R.string.Settings_MasterVolume, SettingsKeys.MasterVolume.floatDefault()));
        }

        @Override
        public Fragment createFragment(SharedPreferences sharedPreferences) {
            return InCarSoundsPreferenceFragment.newInstance(this, sharedPreferences);
        }
    },

    VehicleParameters(R.string.Options_RouteOptions_VehicleParameters) {
        @Override
        public PreferenceBuilder builder() {
            return new PreferenceBuilder()
                    .add(new EditTextPreference(SettingsKeys.VehicleHeight.key(), R.string.InCar_Vehicle_Height))
                    .add(new EditTextPreference(SettingsKeys.VehicleLength.key(), R.string.InCar_Vehicle_Length))
                    .add(new EditTextPreference(SettingsKeys.VehicleWidth.key(), R.string.InCar_Vehicle_Width))
                    .add(new EditTextPreference(SettingsKeys.VehicleTurningRadius.key(), R.string.InCar_Vehicle_TurningRadius))
                    .add(new EditTextPreference(SettingsKeys.VehicleMaxSpeed.key(), R.string.InCar_Vehicle_MaxSpeed))
                    .add(new EditTextPreference(SettingsKeys.VehicleNumberOfAxles.key(), R.string.InCar_Vehicle_NumberOfAxles))
                    .add(new EditTextPreference(SettingsKeys.VehicleWeight.key(), R.string.InCar_Vehicle_Weight))
                    .add(new EditTextPreference(SettingsKeys.VehicleWeightPerAxle.key(), R.string.InCar_Vehicle_WeightPerAxle))
                    .add(new CargoTypeListPreference(SettingsKeys.VehicleCargoType.key(), R.string.InCar_Vehicle_CargoType));
        }

        @Override
        public Fragment createFragment(SharedPreferences sharedPreferences) {
            return InCarVehicleParametersPreferenceFragment.newInstance(sharedPreferences);
        }
    },

    PoiOnMap(R.string.InCar_PoiOnMap) {
        @Override
        public PreferenceBuilder builder() {
            ValsarenSettings settings = ValsarenControl.getSettings();
            POICategoryAllSetValueItemPreference all = new POICategoryAllSetValueItemPreference(settings, R.string.InCar_PoiOnMap_All);
            PreferenceBuilder builder = new PreferenceBuilder().add(all);
            List<POICategoryItemPreference> items = new ArrayList<>();
            for (POICategory category : settings.getPoiCategories()) {
                POICategoryItemPreference item = new POICategoryItemPreference(settings, category);
                items.add(item);
                builder.add(item);
            }
            all.setChildPreferences(items);
            return builder;
        }
    };

    /** Shows the in-car settings in the host's place; back returns to the host. */
    public static void open(Fragment host) {
        SharedPreferences prefs = InCarPreferenceFragment.settingsPreferences(host.requireContext());
        host.requireFragmentManager().beginTransaction()
                .replace(host.getId(), Main.createFragment(prefs)).addToBackStack(null).commit();
    }

    private final int title;

    PreferencePageImpl(int title) {
        this.title = title;
    }

    @Override
    public int getTitle() {
        return title;
    }

    @Override
    public Fragment createFragment(SharedPreferences sharedPreferences) {
        return InCarPreferenceFragment.newInstance(this, sharedPreferences);
    }
}
