package com.valsaren.android.in_car.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.SeekBarPreferenceView;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.databinding.FragmentInCarHudBinding;
import com.valsaren.android.in_car.preferences.elements.ColorRadioPreference;
import com.valsaren.components.units.UnitsFormatterProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import evtavo.POICategory;
import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;
import mivono.android.navigationsystem.NavigationSystem;

@RunWith(RobolectricTestRunner.class)
public class InCarSettingsTest {

    private ActivityController<NavigationSystem> controller;
    private FragmentActivity activity;
    private SharedPreferences prefs;

    @Before
    public void openFromTheInCarHud() {
        UiModeManager.getInstance().setUiMode(UIMode.InCar);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        controller = Robolectric.buildActivity(NavigationSystem.class).setup();
        activity = controller.get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ValsarenControl.getSettings().setVehicleParameters(new ValsarenSettings.VehicleParameters());
        HudFragment hud = (HudFragment) activity.getSupportFragmentManager().findFragmentByTag(HudFragment.TAG);
        ((FragmentInCarHudBinding) DataBindingUtil.getBinding(hud.getView())).menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void regular() {
        UiModeManager.getInstance().setUiMode(UIMode.Regular);
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(0);
    }

    private ListView list() {
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.hud_container).getView();
    }

    private void click(int row) {
        ListView list = list();
        list.setSelection(row);
        list = list();
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int row, String text) {
        click(row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findIn(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText findIn(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void leavePage() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void soundsVolumeIsSetAndKept() {
        click(0);
        SeekBarPreferenceView row = (SeekBarPreferenceView) list().getChildAt(0);
        SeekBar bar = row.findViewById(com.rentanex.android.navmiiviews.R.id.progress_view);
        bar.setProgress(40);
        row.onProgressChanged(bar, 40, true);
        row.onStopTrackingTouch(bar);

        assertEquals(0.4f, prefs.getFloat(SettingsKeys.MasterVolume.key(), 0), 0.001f);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals((int) (max * 0.4f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void vehicleParametersAreChangedAndKept() {
        click(1);
        type(0, "4.5");
        type(4, "80");
        click(8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        leavePage();

        ValsarenSettings.VehicleParameters kept = ValsarenControl.getSettings().getVehicleParameters();
        assertEquals(4.5f, kept.heightInMeters, 0.001f);
        assertEquals(80, kept.maximalSpeedInKmH);
        assertEquals(2, kept.cargoType);
    }

    @Test
    public void aPageMadeAgainAfterARotationShowsItsRows() {
        click(1);
        activity = controller.recreate().get();
        assertEquals(9, list().getCount());
    }

    @Test
    public void anEmptiedFieldKeepsItsValueAndTheOtherEditsAreKept() {
        ValsarenControl.getSettings().getVehicleParameters().heightInMeters = 4f;
        click(1);
        type(0, "");
        type(4, "80");
        leavePage();

        ValsarenSettings.VehicleParameters kept = ValsarenControl.getSettings().getVehicleParameters();
        assertEquals(4f, kept.heightInMeters, 0.001f);
        assertEquals(80, kept.maximalSpeedInKmH);
    }

    @Test
    public void imperialValuesGoBackToMetresAndKilometresPerHour() {
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(1);
        click(1);
        type(0, "10");
        type(4, "50");
        leavePage();

        ValsarenSettings.VehicleParameters kept = ValsarenControl.getSettings().getVehicleParameters();
        assertEquals(9.144f, kept.heightInMeters, 0.001f);
        assertEquals(80, kept.maximalSpeedInKmH);
    }

    @Test
    public void allPlacesSwitchesEveryCategoryAndFollowsThem() {
        ValsarenSettings settings = ValsarenControl.getSettings();
        POICategory[] categories = settings.getPoiCategories();
        for (POICategory category : categories) settings.setPoiCategoryDisplayedOnMap(category.id, false);
        click(2);

        click(0);
        for (POICategory category : categories) assertTrue(settings.getPoiCategoryDisplayedOnMap(category.id));
        for (int row = 1; row <= categories.length; row++) click(row);
        assertFalse(settings.getPoiCategoryDisplayedOnMap(categories[0].id));
        click(1);
        click(0);
        for (POICategory category : categories) assertFalse(settings.getPoiCategoryDisplayedOnMap(category.id));
    }

    @Test
    public void colourOptionShowsItsColourAndIsChosen() {
        ColorRadioPreference option = new ColorRadioPreference("colour", "#FF0000");
        option.attach(prefs, null);
        ItemPreferenceView row = (ItemPreferenceView) option.createView(activity);
        option.bindView(row);
        ImageView icon = row.findViewById(com.rentanex.android.navmiiviews.R.id.icon);
        assertEquals(android.view.View.VISIBLE, icon.getVisibility());
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);

        option.onClick(row);
        assertEquals("#FF0000", prefs.getString("colour", null));
    }
}
