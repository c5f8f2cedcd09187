package com.valsaren.android;

/**
 * Switches for testers. Testing mode is on when the JVM/system property "valsaren.testing_mode"
 * is "true"; it shows the developer settings and test ads.
 */
public final class DeveloperSettings {

    private static boolean controlCenterTimerEnabled;

    private DeveloperSettings() {
    }

    public static boolean isTestingMode() {
        return Boolean.getBoolean("valsaren.testing_mode");
    }

    public static boolean isControlCenterTimerEnabled() {
        return controlCenterTimerEnabled;
    }

    public static void setControlCenterTimerEnabled(boolean enabled) {
        controlCenterTimerEnabled = enabled;
    }
}
