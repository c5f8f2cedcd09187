package com.valsaren.android.regular.control_center.quick_settings;

/** The control center's quick settings as the user sets them, applied when it closes. */
public class QuickSettingsData {

    private static final QuickSettingsData instance = new QuickSettingsData();

    private boolean isMuted;
    private int currentMasterVolumeValue = -1;

    public static QuickSettingsData getInstance() {
        return instance;
    }

    public boolean isIsMuted() {
        return isMuted;
    }

    public void setIsMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public int getCurrentMasterVolumeValue() {
        return currentMasterVolumeValue;
    }

    public void setCurrentMasterVolumeValue(int value) {
        currentMasterVolumeValue = value;
    }
}
