package com.valsaren.android.base.preferences.manager;

/**
 * The keys of the app's settings in the default shared preferences, each with its default value.
 * Keys shown in preference screens match the keys of their preference XML.
 */
public enum SettingsKeys {
    // GDPR decision
    GdprLocationAccessHasBeenDenied("gdpr_location_access_has_been_denied", false),
    UserMadeGdprDecision("user_made_gdpr_decision", false),
    UserGaveGdprConsent("user_gave_gdpr_consent", false),
    GdprDecisionConsentType("gdpr_decision_consent_type", ""),
    GdprDecisionText("gdpr_decision_text", ""),
    GdprDecisionAppVersion("gdpr_decision_app_version", ""),
    GdprDecisionAdvertisingId("gdpr_decision_advertising_id", ""),

    LastShownStartupNotificationVersion("last_shown_startup_notification_version", 0),

    // Ads, billing, store bridge, Facebook
    ShowAdvert("ShowAdvert", true),

    // User profile
    ShowProfileChanges("show_profile_changes", false),
    RecordTripsBackground("record_trips_background", false),

    // Settings screens (keys of the preference XMLs) and the engine settings they feed
    RouteOptimization("RouteOptimization", "Fastest"),
    SpeedCameraAlertDistance("SpeedCameraAlertDistance", 500),
    SafetyCamerasDownload("SafetyCamerasDownload", ""),
    RoadEvents("RoadEvents", ""),
    PoiOnMap("PoiOnMap", ""),
    MasterVolume("MasterVolume", 1.0f),
    TTSLocale("TTSLocale", ""),
    TextToSpeechSettings("TextToSpeechSettings", ""),
    VoicePack("VoicePack", 0),
    TextToSpeechEnabled("TextToSpeechEnabled", false),

    // Search (the favourites' sort order, a SearchId.FavouritesSorting id)
    FavouritesSortType("favourites_sort_type", 1),

    // In-car vehicle parameters (kept by the engine settings; the keys name the rows)
    VehicleHeight("VehicleHeight", 0f),
    VehicleLength("VehicleLength", 0f),
    VehicleTurningRadius("VehicleTurningRadius", 0f),
    VehicleWidth("VehicleWidth", 0f),
    VehicleMaxSpeed("VehicleMaxSpeed", 0),
    VehicleNumberOfAxles("VehicleNumberOfAxles", 0),
    VehicleWeight("VehicleWeight", 0f),
    VehicleWeightPerAxle("VehicleWeightPerAxle", 0f),
    VehicleCargoType("VehicleCargoType", 0);

    private final String key;
    private final Object defaultValue;

    SettingsKeys(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String key() {
        return key;
    }

    public boolean booleanDefault() {
        return (Boolean) defaultValue;
    }

    public int intDefault() {
        return (Integer) defaultValue;
    }

    public float floatDefault() {
        return defaultValue instanceof Integer ? (Integer) defaultValue : (Float) defaultValue;
    }

    public String stringDefault() {
        return String.valueOf(defaultValue);
    }
}
