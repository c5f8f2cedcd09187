package com.valsaren.android.regular.control_center.quick_settings;

import android.content.Context;
import android.media.AudioManager;

/** Reads the quick settings from the device and applies them to it (music stream mute). */
public class QuickSettingsController {

    public interface OnUpdateControlCenterListener {
        void onUpdateControlCenter();
    }

    private final AudioManager audioManager;
    private final QuickSettingsData data = QuickSettingsData.getInstance();

    public QuickSettingsController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void loadPreferencesValues() {
        data.setIsMuted(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
        updateMasterVolume();
    }

    public void updateMasterVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        data.setCurrentMasterVolumeValue(100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max);
    }

    public void applyAllPreferences() {
        if (data.isIsMuted() != audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    data.isIsMuted() ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    public void release() {
        applyAllPreferences();
    }
}
