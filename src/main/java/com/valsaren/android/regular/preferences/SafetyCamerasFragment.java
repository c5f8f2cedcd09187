/*
 * Safety-camera settings screen inflated from XML. On each resume, the labels of the
 * alert-distance list are rebuilt from its stored integer values and formatted in the current
 * distance units. A tap on the download entry opens the in-app store on its safety-cameras page
 * instead of the default handling.
 */
package com.valsaren.android.regular.preferences;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.valsaren.android.R;
import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.preferences.elements.IntListPreference;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import java.util.ArrayList;
import java.util.List;

public class SafetyCamerasFragment extends PreferenceFragmentCompat {

    /**
     * Found in onCreatePreferences and relabelled in onResume. The cast needs the XML to declare
     * this entry as an IntListPreference.
     */
    private IntListPreference speedCameraAlertDistance;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        addPreferencesFromResource(R.xml.safety_cameras_settings);

        speedCameraAlertDistance = (IntListPreference) findPreference(SettingsKeys.SpeedCameraAlertDistance.key());
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setRetainInstance(true);
    }

    /**
     * Only the labels change; the entry values stay the raw integers from XML. Each value must
     * parse as an int, or Integer.valueOf throws NumberFormatException. Each parsed value is
     * passed to the units formatter, and the formatted result becomes its label.
     */
    private void initSpeedCameraAlertDistance(IntListPreference listPreference) {
        List<String> options = new ArrayList<>();

        for (CharSequence option : listPreference.getEntryValues()) {
            int value = Integer.valueOf(option.toString());

            ValueWithUnits valueUnits = new ValueWithUnits();
            UnitsFormatterProvider.getUnitsFormatterInstance().formatDistance(value, valueUnits); // convert value to current units
            String valueLabelInCurrentUnits = UnitsHelper.getDistanceString(valueUnits, getActivity());
            options.add(valueLabelInCurrentUnits);
        }

        String[] optionNames = new String[options.size()];
        options.toArray(optionNames);

        listPreference.setEntries(optionNames); // labels for the values from "entryValues"
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Returning true marks the tap as handled, so the superclass does nothing more with it.
        if (TextUtils.equals(preference.getKey(), SettingsKeys.SafetyCamerasDownload.key())) {
            InAppStoreOptions step = InAppStoreOptions.builder().setPageType(InAppStorePageType.SAFETY_CAMERAS).build();
            startActivity(step.toIntent(getActivity()));
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.Options_SafetyCameras);

        // Runs on every resume rather than once at creation, so the labels follow the units
        // selected at that time.
        initSpeedCameraAlertDistance(speedCameraAlertDistance);
    }
}
