/*
 * Holds the GDPR consent state in shared preferences and configures Flurry and the Facebook SDK to
 * match it. createAndStart records a denied location permission and applies the saved consent to
 * both SDKs. The consent screen then calls shouldShowGdprConsentScreen and getConsentType, and
 * reports the choice through onUserGaveConsent or onUserDeclinedConsent. Those two store a
 * snapshot of the app version, advertising id and consent text, which later checks compare with
 * the current app version, advertising id and location permission.
 */
package com.valsaren.android.base.gpdr_consent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import java.util.HashMap;
import java.util.Map;

import evtavo.ValsarenControl;

public final class GdprManager {

    private static final String LOG_TAG = "GdprManager";
    private static final boolean GDPR_FLOW_ENABLED = true;
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    /**
     * The constructor is private, so this is how an instance is made, and start runs before the
     * instance is returned.
     */
    public static GdprManager createAndStart(ValsarenApplication app) {
        GdprManager result = new GdprManager(app);
        result.start();
        return result;
    }

    private final ValsarenApplication app;
    /**
     * Set by onMainActivityCreated and cleared by onMainActivityDestroyed.
     */
    private Activity mainActivity;

    private GdprManager(ValsarenApplication app) {
        this.app = app;
    }

    private void start() {
        // A denial seen at start sets a flag that only saveGdprConsentParameters clears;
        // hasLocationAccessChangedToGranted needs both that flag and a current grant.
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getPreferences().edit().putBoolean(SettingsKeys.GdprLocationAccessHasBeenDenied.key(), true).apply();
        }

        boolean hasUserGivenConsent = hasUserGivenGdprConsent();

        initializeFlurry(hasUserGivenConsent);
        configureFacebookSdk(hasUserGivenConsent);
    }

    public void onMainActivityCreated(Activity activity) {
        // The status value joins the device id and the consent flag, for example id_true. When the
        // control object is missing, the id is empty and the value starts with an underscore.
        if (hasUserMadeGdprDecision()) {
            Map<String, String> params = new HashMap<>();
            params.put("status", getDeviceId() + "_" + hasUserGivenGdprConsent());
            FlurryAgent.logEvent("GDPR_consent_status2", params);
        }
        mainActivity = activity;

        EvtaVo.getInstance().getUserProfileManager();
    }

    public void onMainActivityDestroyed() {
        mainActivity = null;

        EvtaVo.getInstance().getUserProfileManager();
    }

    public boolean shouldShowGdprConsentScreen() {
        if (!GDPR_FLOW_ENABLED) {
            return false;
        }

        // Trace: with no decision yet, the screen is shown. A decline is never asked again. A
        // consent is asked again when the app version, a non-empty saved advertising id or the
        // location permission has changed since the decision.
        if (!hasUserMadeGdprDecision()) {
            return true;
        }

        if (!hasUserGivenGdprConsent()) {
            return false;
        }

        return haveGdprConditionsBeenUpdated()
            || hasAdvertisingIdChanged()
            || hasLocationAccessChangedToGranted();
    }

    public GdprConsentType getConsentType(boolean isOpenedFromSettings) {
        if (isOpenedFromSettings) {
            return GdprConsentType.SETTINGS;
        }

        // Any case that is not from settings, not a first decision, and not a new advertising id
        // or location grant counts as TERMS_UPDATE, for example after an app version change alone.
        return (!hasUserMadeGdprDecision() || hasAdvertisingIdChanged() || hasLocationAccessChangedToGranted())
            ? GdprConsentType.EXPLICIT
            : GdprConsentType.TERMS_UPDATE;
    }

    public boolean shouldShowGdprAgreementPreference() {
        return GDPR_FLOW_ENABLED;
    }

    private boolean hasUserMadeGdprDecision() {
        return PreferencesUtils.getBoolean(getPreferences(), SettingsKeys.UserMadeGdprDecision);
    }

    private boolean hasUserGivenGdprConsent() {
        return PreferencesUtils.getBoolean(getPreferences(), SettingsKeys.UserGaveGdprConsent);
    }

    private boolean haveGdprConditionsBeenUpdated() {
        // Only an app version update counts as a change of the GDPR conditions.
        String versionAppAtGdprDecision = PreferencesUtils.getString(getPreferences(), SettingsKeys.GdprDecisionAppVersion);
        // TextUtils.equals accepts null, so a null saved version counts as a change when the
        // current version is non-null.
        return !TextUtils.equals(versionAppAtGdprDecision, ValsarenApplication.getAppVersion(app));
    }

    private boolean hasLocationAccessChangedToGranted() {
        return (PreferencesUtils.getBoolean(getPreferences(), SettingsKeys.GdprLocationAccessHasBeenDenied)
                && ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasAdvertisingIdChanged() {
        String advertisingIdAtGdprDecision = PreferencesUtils.getString(getPreferences(), SettingsKeys.GdprDecisionAdvertisingId);
        // With no saved id this is false, so a decision stored without an advertising id is never
        // reopened for this reason.
        return !TextUtils.isEmpty(advertisingIdAtGdprDecision) && !TextUtils.equals(advertisingIdAtGdprDecision, app.getAdvertisingId());
    }

    public void onUserGaveConsent(String gdprConsentText, GdprConsentType gdprConsentType) {
        saveGdprConsentParameters(true, gdprConsentText, gdprConsentType);

        initializeFlurry(true);
        configureFacebookSdk(true);

        // Only explicit consents are logged as given, while declines below are logged for every
        // type.
        if (gdprConsentType == GdprConsentType.EXPLICIT) {
            Map<String, String> params = new HashMap<>();
            params.put("consent_text", gdprConsentText);
            params.put("consent_type", gdprConsentType.toString());
            FlurryAgent.logEvent("GDPR_consent_given", params);
        }
    }

    public void onUserDeclinedConsent(String gdprConsentText, GdprConsentType gdprConsentType) {
        saveGdprConsentParameters(false, gdprConsentText, gdprConsentType);

        initializeFlurry(false);
        configureFacebookSdk(false);

        Map<String, String> params = new HashMap<>();
        params.put("consent_text", gdprConsentText);
        params.put("consent_type", gdprConsentType.toString());
        FlurryAgent.logEvent("GDPR_consent_declined", params);
    }

    private void saveGdprConsentParameters(boolean userGaveConsent, String gdprConsentText, GdprConsentType gdprConsentType) {
        // Writes all decision fields in one edit and clears the location-denied flag, so the
        // snapshot that the change checks compare against starts fresh. apply writes
        // asynchronously, but later reads in this process see the new values.
        getPreferences().edit()
                .putBoolean(SettingsKeys.UserMadeGdprDecision.key(), true)
                .putBoolean(SettingsKeys.UserGaveGdprConsent.key(), userGaveConsent)
                .putString(SettingsKeys.GdprDecisionConsentType.key(), GdprConsentTypeToString(app, gdprConsentType))
                .putBoolean(SettingsKeys.GdprLocationAccessHasBeenDenied.key(), false)
                .putString(SettingsKeys.GdprDecisionText.key(), gdprConsentText)
                .putString(SettingsKeys.GdprDecisionAppVersion.key(), ValsarenApplication.getAppVersion(app))
                .putString(SettingsKeys.GdprDecisionAdvertisingId.key(), app.getAdvertisingId())
                .apply();
    }

    private void initializeFlurry(boolean isGdprConsentGiven) {
        // With an empty key, Flurry is not built.
        if (TextUtils.isEmpty(FLURRY_API_KEY)) {
            return;
        }

        LOG.D(LOG_TAG, "Initializing Flurry, has GDPR consent: " + isGdprConsentGiven);

        // This runs again on every decision, rebuilding the agent with data-sale opt-out set to
        // the inverse of consent.
        new FlurryAgent.Builder()
                .withIncludeBackgroundSessionsInMetrics(true)
                .withDataSaleOptOut(!isGdprConsentGiven)
                .build(app, FLURRY_API_KEY);
    }

    private void configureFacebookSdk(boolean hasGivenGdprConsent) {
        LOG.D(LOG_TAG, "Configuring Facebook SDK, has GDPR consent: " + hasGivenGdprConsent);

        // Both automatic event logging and advertiser id collection follow the consent flag.
        FacebookSdk.setAutoLogAppEventsEnabled(hasGivenGdprConsent);
        FacebookSdk.setAdvertiserIDCollectionEnabled(hasGivenGdprConsent);
    }

    private String getDeviceId() {
        ValsarenControl valsarenControl = EvtaVo.getInstance().getValsarenControl();

        // A missing control object is reported as its own event and yields an empty id.
        if (valsarenControl == null) {
            FlurryAgent.logEvent("valsaren_control_not_initialized_in_main_activity");
            return "";
        }

        return valsarenControl.getUniqueID();
    }

    private SharedPreferences getPreferences() {
        return PreferencesUtils.createSharedPreferences(app);
    }

    private static String GdprConsentTypeToString(Context context, GdprConsentType consentType) {
        switch (consentType) {
            case EXPLICIT:
                return context.getString(R.string.setting_value_gdpr_consent_type_explicit);
            case TERMS_UPDATE:
                return context.getString(R.string.setting_value_gdpr_consent_type_terms_update);
            case SETTINGS:
                return context.getString(R.string.setting_value_gdpr_consent_type_settings);
            default:
                // Reached only by a constant with no case above; a null type throws
                // NullPointerException at the switch instead.
                throw new IllegalArgumentException("Unexpected consent type " + consentType);
        }
    }

    private static GdprConsentType GdprConsentTypeFromString(Context context, String stringRepresentation) {
        // Compares against the same string resources used when saving. The input must be non-null,
        // and any unmatched value maps to EXPLICIT.
        if (stringRepresentation.equals(context.getString(R.string.setting_value_gdpr_consent_type_explicit))) {
            return GdprConsentType.EXPLICIT;
        }

        if (stringRepresentation.equals(context.getString(R.string.setting_value_gdpr_consent_type_terms_update))) {
            return GdprConsentType.TERMS_UPDATE;
        }

        if (stringRepresentation.equals(context.getString(R.string.setting_value_gdpr_consent_type_settings))) {
            return GdprConsentType.SETTINGS;
        }

        return GdprConsentType.EXPLICIT;
    }
}
