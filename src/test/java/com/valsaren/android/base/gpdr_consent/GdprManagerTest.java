package com.valsaren.android.base.gpdr_consent;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GdprManagerTest {

    private ValsarenApplication app;
    private GdprManager manager;

    @Before
    public void setUp() {
        app = (ValsarenApplication) RuntimeEnvironment.getApplication();
        manager = app.getGdprManager();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void consentTypeIsExplicitBeforeAnyDecisionAndSettingsFromSettings() {
        assertEquals(GdprConsentType.EXPLICIT, manager.getConsentType(false));
        assertEquals(GdprConsentType.SETTINGS, manager.getConsentType(true));
    }

    @Test
    public void consentIsAskedAgainAsTermsUpdateAfterAnAppVersionChange() {
        manager.onUserGaveConsent("text", GdprConsentType.EXPLICIT);
        assertFalse(manager.shouldShowGdprConsentScreen());
        assertEquals("explicit", preferences().getString(SettingsKeys.GdprDecisionConsentType.key(), null));

        preferences().edit().putString(SettingsKeys.GdprDecisionAppVersion.key(), "0.9").apply();
        assertTrue(manager.shouldShowGdprConsentScreen());
        assertEquals(GdprConsentType.TERMS_UPDATE, manager.getConsentType(false));
    }

    @Test
    public void aRefusalIsNeverAskedAgainByItself() {
        manager.onUserDeclinedConsent("text", GdprConsentType.EXPLICIT);
        preferences().edit().putString(SettingsKeys.GdprDecisionAppVersion.key(), "0.9").apply();
        assertFalse(manager.shouldShowGdprConsentScreen());
    }

    @Test
    public void locationGrantedAfterADenialAtStartAsksExplicitConsentAgain() {
        // The application started without the location permission, so the denial was noted.
        manager.onUserGaveConsent("text", GdprConsentType.EXPLICIT);
        preferences().edit().putBoolean(SettingsKeys.GdprLocationAccessHasBeenDenied.key(), true).apply();
        assertFalse(manager.shouldShowGdprConsentScreen());

        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(manager.shouldShowGdprConsentScreen());
        assertEquals(GdprConsentType.EXPLICIT, manager.getConsentType(false));
    }
}
