package com.valsaren.android.regular.preferences;

import android.content.SharedPreferences;

import androidx.preference.PreferenceFragmentCompat;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.preferences.elements.FloatListPreference;
import com.valsaren.android.regular.preferences.elements.IntListPreference;
import com.valsaren.components.units.UnitsFormatterProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListPreferencesTest {

    @After
    public void metric() {
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(0);
    }

    private static PreferenceFragmentCompat safetyCameras() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        return SettingsTest.shown(SettingsTest.open(SafetyCamerasFragment.class));
    }

    @Test
    public void intListStoresAnIntAndReadsItBackAsText() {
        IntListPreference distance = safetyCameras().findPreference(SettingsKeys.SpeedCameraAlertDistance.key());
        distance.setValue("1000");
        SharedPreferences prefs = distance.getSharedPreferences();
        assertEquals(1000, prefs.getInt(SettingsKeys.SpeedCameraAlertDistance.key(), 0));
        prefs.edit().putInt(SettingsKeys.SpeedCameraAlertDistance.key(), 200).commit();
        distance.setValue(null);
        assertEquals(0, prefs.getInt(SettingsKeys.SpeedCameraAlertDistance.key(), -1));
    }

    @Test
    public void floatListStoresAFloat() {
        FloatListPreference level = new FloatListPreference(RuntimeEnvironment.getApplication());
        level.setKey("level");
        safetyCameras().getPreferenceScreen().addPreference(level);
        level.setValue("1.5");
        assertEquals(1.5f, level.getSharedPreferences().getFloat("level", 0f), 0f);
    }

    @Test
    public void alertDistancesAreLabelledInTheUnitsInUse() {
        assertArrayEquals(new CharSequence[]{"200 m", "500 m", "1 km"},
                ((IntListPreference) safetyCameras().findPreference(SettingsKeys.SpeedCameraAlertDistance.key())).getEntries());
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(1);
        assertArrayEquals(new CharSequence[]{"200 yd", "\u00bc mi", "\u00bd mi"},
                ((IntListPreference) safetyCameras().findPreference(SettingsKeys.SpeedCameraAlertDistance.key())).getEntries());
    }
}
