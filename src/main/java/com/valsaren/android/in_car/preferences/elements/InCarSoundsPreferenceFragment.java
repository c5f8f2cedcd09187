/*
 * Keeps a master volume seek bar in the settings page in step with the system master volume, in
 * both directions, through MasterVolumeHelper. onCreate registers the helper as a content observer
 * on Settings.System, so system changes reach onMasterVolumeLevelChanged and move the bar. When
 * the user moves the bar, onValueChanged writes its progress back through the helper.
 * onBuildPreference looks up the bar, and onResume and onDisplayItemList reload it from the
 * helper.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.SeekBarPreference;
import com.valsaren.android.base.common.system_helpers.MasterVolumeHelper;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import java.util.List;

public class InCarSoundsPreferenceFragment extends InCarPreferenceFragment implements MasterVolumeHelper.OnMasterVolumeLevelChangedListener, Preference.OnValueChangedListener {

    private SeekBarPreference mMasterVolumePreference;
    private MasterVolumeHelper mMasterVolumeHelper;

    @Override
    public void onBuildPreference(PreferenceBuilder builder) {
        super.onBuildPreference(builder);
        // The preference under the MasterVolume key must be a SeekBarPreference for this cast to
        // succeed.
        mMasterVolumePreference = (SeekBarPreference) builder.getPreferenceByKey(SettingsKeys.MasterVolume.key());
        mMasterVolumePreference.setOnValueChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMasterVolumeHelper = new MasterVolumeHelper(getActivity(), new Handler());
        mMasterVolumeHelper.setOnMasterVolumeLevelChangedListener(this);
        // notifyForDescendants is true, so a change under any Settings.System URI notifies the
        // helper.
        getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mMasterVolumeHelper);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the current level each time the page comes back, so the bar matches the system
        // value.
        mMasterVolumePreference.setProgress(mMasterVolumeHelper.getMasterVolumeLevel());
    }

    @Override
    public void onDisplayItemList(List<Preference> items) {
        super.onDisplayItemList(items);
        mMasterVolumePreference.setProgress(mMasterVolumeHelper.getMasterVolumeLevel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the helper would keep receiving
        // settings changes after the fragment is gone.
        getActivity().getContentResolver().unregisterContentObserver(mMasterVolumeHelper);
    }

    @Override
    public void onMasterVolumeLevelChanged(float level) {
        // Both fields are set in separate callbacks, so a notification that arrives before both
        // have run is ignored.
        if (mMasterVolumePreference != null && mMasterVolumeHelper != null) {
            mMasterVolumePreference.setProgress(level);
        }
    }

    @Override
    public void onValueChanged(Preference preference, Object newValue) {
        if (mMasterVolumePreference != null && mMasterVolumeHelper != null) {
            // The level is read from the bar's progress; newValue is not used.
            mMasterVolumeHelper.setMasterVolumeLevel(mMasterVolumePreference.getProgress());
        }
    }

    public static InCarSoundsPreferenceFragment newInstance(PreferencePage page, SharedPreferences prefs) {
        InCarSoundsPreferenceFragment f = new InCarSoundsPreferenceFragment();
        f.mBuilder = page.builder();
        f.mSharedPreferences = prefs;
        f.setArguments(pageArguments(page));
        return f;
    }

}
