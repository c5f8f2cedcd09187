package com.valsaren.android.regular.preferences;

import androidx.preference.EditTextPreference;

import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsTest {

    private static EditTextPreference reloadUrl(PreferenceActivity activity) {
        return SettingsTest.shown(activity).findPreference(activity.getString(R.string.setting_key_valsaren_reload_scheme_url));
    }

    @Test
    public void reloadUrlRefusesEmptyAndInvalidTextAndKeepsAValidOne() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        ActivityController<PreferenceActivity> first = Robolectric.buildActivity(PreferenceActivity.class,
                PreferenceActivity.createIntent(RuntimeEnvironment.getApplication(), DeveloperSettingsFragment.class)).setup();
        EditTextPreference url = reloadUrl(first.get());
        assertEquals("http://", url.getText());

        assertFalse(url.callChangeListener(""));
        assertFalse(url.callChangeListener("not a url"));
        assertEquals(first.get().getString(R.string.Global_Notifications_Error_WrongFormat), ShadowToast.getTextOfLatestToast());
        assertTrue(url.callChangeListener("http://127.0.0.1/reload"));
        url.setText("http://127.0.0.1/reload");
        first.pause().stop().destroy();

        assertEquals("http://127.0.0.1/reload", reloadUrl(SettingsTest.open(DeveloperSettingsFragment.class)).getText());
    }
}
