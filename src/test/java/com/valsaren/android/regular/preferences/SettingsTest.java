package com.valsaren.android.regular.preferences;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.activeandroid.query.Select;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void startSdk() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
    }

    static PreferenceActivity open(Class<? extends Fragment> fragment) {
        Intent intent = PreferenceActivity.createIntent(RuntimeEnvironment.getApplication(), fragment);
        return Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
    }

    static PreferenceFragmentCompat shown(PreferenceActivity activity) {
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void settingsShowEngineCategoriesAndOpenEachSubScreen() {
        PreferenceActivity activity = open(SettingsFragment.class);
        PreferenceFragmentCompat settings = shown(activity);

        MultiSelectListPreference poi = settings.findPreference(SettingsKeys.PoiOnMap.key());
        assertEquals("Fuel", poi.getEntries()[0]);
        assertEquals("10", poi.getEntryValues()[0]);
        assertNull(settings.findPreference(activity.getString(R.string.setting_key_valsaren_developer_settings)));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.advert_container)).getChildCount());

        for (Class<?> screen : Arrays.asList(RouteOptionsFragment.class, SafetyCamerasFragment.class,
                SoundsFragment.class, WarningsFragment.class)) {
            Preference entry = null;
            for (int i = 0; i < settings.getPreferenceScreen().getPreferenceCount(); i++) {
                Preference p = settings.getPreferenceScreen().getPreference(i);
                if (screen.getName().equals(p.getFragment())) entry = p;
            }
            settings.onPreferenceTreeClick(entry);
            assertEquals(screen, shown(activity).getClass());
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void changedValueIsStoredReachesEngineAndIsReadBackAfterRestart() {
        ActivityController<PreferenceActivity> first = Robolectric.buildActivity(PreferenceActivity.class,
                PreferenceActivity.createIntent(RuntimeEnvironment.getApplication(), RouteOptionsFragment.class)).setup();
        ListPreference route = shown(first.get()).findPreference(SettingsKeys.RouteOptimization.key());
        assertEquals("Fastest", route.getValue());
        route.setValue("Shortest");
        first.pause().stop().destroy();

        assertEquals(ValsarenSettings.RouteOptimization.Shortest, ValsarenControl.getSettings().getRouteOptimization());
        ListPreference again = shown(open(RouteOptionsFragment.class)).findPreference(SettingsKeys.RouteOptimization.key());
        assertEquals("Shortest", again.getValue());
        assertEquals("Shortest", again.getEntry());
    }

    @Test
    public void chosenCategoriesAreShownOnTheEngineMap() {
        MultiSelectListPreference poi = shown(open(SettingsFragment.class)).findPreference(SettingsKeys.PoiOnMap.key());
        poi.setValues(new HashSet<>(Arrays.asList("11")));
        assertTrue(ValsarenControl.getSettings().getPoiCategoryDisplayedOnMap(11));
        assertFalse(ValsarenControl.getSettings().getPoiCategoryDisplayedOnMap(10));
    }

    @Test
    public void clearRecentsConfirmationDeletesTheRecentPlaces() {
        Robolectric.setupContentProvider(com.activeandroid.content.ContentProvider.class);
        RecentPoiItem place = new RecentPoiItem();
        place.name = "Harbour";
        place.location = new ValsarenControl.MapCoord(18.07, 59.33);
        RecentsHelper.addRecent(place, null);
        assertEquals(1, new Select().from(Recent.class).execute().size());

        PreferenceActivity activity = open(SettingsFragment.class);
        PreferenceFragmentCompat settings = shown(activity);
        settings.onPreferenceTreeClick(settings.findPreference(activity.getString(R.string.setting_key_valsaren_clear_recent)));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, new Select().from(Recent.class).execute().size());
    }

    @Test(expected = PreferenceActivity.EmptyFragmentClassNameException.class)
    public void openingWithoutFragmentIsRefused() {
        Robolectric.buildActivity(PreferenceActivity.class, new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class)).setup();
    }
}
