/*
 * Shows the warnings and alerts settings straight from the warnings_settings XML. The fragment is
 * kept across configuration changes, and the activity title is set on every resume.
 */
package com.valsaren.android.regular.preferences;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import com.valsaren.android.R;

public class WarningsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the fragment during configuration changes
        setRetainInstance(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.warnings_settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.Options_WarningsAlerts);
    }

}
