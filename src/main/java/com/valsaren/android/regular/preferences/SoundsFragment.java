/*
 * Runs the sounds settings screen. A master-volume slider is kept in sync with the system volume
 * in both directions through MasterVolumeHelper. A text-to-speech toggle swaps the TTS language
 * and engine-settings entries against the custom voice-pack list. The helper is registered as a
 * content observer in onCreatePreferences and unregistered in onDestroy. With the instance
 * retained, that pairing holds across configuration changes. Each resume reloads the voice-pack
 * list, reads the current volume into the slider and refreshes the TTS language summary. The
 * voice-pack and locale lists are also logged to Answers as custom events.
 */
package com.valsaren.android.regular.preferences;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.valsaren.android.R;
import com.valsaren.android.base.common.system_helpers.MasterVolumeHelper;
import com.valsaren.android.base.common.tts.TTSHelper;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.preferences.elements.SeekBarPreference;

import java.util.Arrays;

import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;

public class SoundsFragment extends PreferenceFragmentCompat
        implements MasterVolumeHelper.OnMasterVolumeLevelChangedListener,
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, SeekBarPreference.OnSeekBarPreferenceValueChangedListener{

    private SeekBarPreference masterVolume;
    private ListPreference ttsLanguage;
    private ListPreference voice;
    private Preference ttsSettings;
    private Preference ttsEnabled;
    private MasterVolumeHelper masterVolumeHelper;
    private PreferenceCategory ttsCategory;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.sounds_settings);

        // This category holds the TTS language and TTS settings entries that switchTTS adds and
        // removes.
        ttsCategory = (PreferenceCategory) findPreference(getString(R.string.setting_key_useless_text_to_speech));

        masterVolume = (SeekBarPreference) findPreference(SettingsKeys.MasterVolume.key());
        ttsLanguage = (ListPreference) findPreference(SettingsKeys.TTSLocale.key());
        ttsSettings = findPreference(SettingsKeys.TextToSpeechSettings.key());
        ttsSettings.setOnPreferenceClickListener(this);
        voice = (ListPreference) findPreference(SettingsKeys.VoicePack.key());

        // Without a TTS helper, the language and engine-settings entries are dropped; switchTTS
        // also re-adds them only when a helper exists.
        if (TTSHelper.getInstance() == null){
            ttsCategory.removePreference(ttsLanguage);
            ttsCategory.removePreference(ttsSettings);
        } else {
            initTTSLanguage(ttsLanguage);
        }

        ttsEnabled = findPreference(SettingsKeys.TextToSpeechEnabled.key());
        ttsEnabled.setOnPreferenceChangeListener(this);

        masterVolume.setOnSeekBarChangedListener( this);

        // The change listener fires only on later toggles, so the initial visibility is set here
        // from the stored TTS-enabled value.
        switchTTS(PreferencesUtils.getBoolean(
                PreferencesUtils.createSharedPreferences(getActivity().getApplicationContext()),
                SettingsKeys.TextToSpeechEnabled));

        // The Handler is bound to the calling thread's looper, so observer callbacks that change
        // the slider arrive on that thread.
        masterVolumeHelper = new MasterVolumeHelper(getActivity(), new Handler());
        masterVolumeHelper.setOnMasterVolumeLevelChangedListener(this);
        // With notifyForDescendants true, any change under system settings reaches the helper, and
        // the helper reports volume changes back through onMasterVolumeLevelChanged.
        getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, masterVolumeHelper);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the fragment during configuration changes
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        initVoice(voice);

        getActivity().setTitle(R.string.Options_Sounds);

        // The slider is re-read from the system on each resume, so volume changes made while the
        // screen was hidden are shown.
        masterVolume.setProgress(masterVolumeHelper.getMasterVolumeLevel());

        updateTTSLanguageHint(ttsLanguage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Because the fragment is retained, this runs only on real destruction, and the observer
        // stays registered across rotations.
        getActivity().getContentResolver().unregisterContentObserver(masterVolumeHelper);
    }


    /**
     * Toggles between TTS and Custom voice pack
     *
     * @param isTTS true to activate TTS, false for Custom Voice Pack
     */
    private void switchTTS(boolean isTTS) {

        // In TTS mode the voice-pack list is removed from the root screen; in custom mode the TTS
        // entries leave their category and the voice-pack list returns.
        if (isTTS) {

            if (TTSHelper.getInstance() != null) {
                ttsCategory.addPreference(ttsLanguage);
                ttsCategory.addPreference(ttsSettings);
            }

            getPreferenceScreen().removePreference(voice);

        } else {

            ttsCategory.removePreference(ttsLanguage);
            ttsCategory.removePreference(ttsSettings);

            getPreferenceScreen().addPreference(voice);
        }

    }

    private void openTextToSpeechSettings() {

        // From API 14 on, the system TTS screen is reached by its action string; older releases
        // start the settings activity by explicit component.
        if (Build.VERSION.SDK_INT >= 14) {
            Intent intent = new Intent();
            intent.setAction("com.android.settings.TTS_SETTINGS");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
            startActivity(intent);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // implements Preference.OnPreferenceChangeListener
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the new value be saved. The value is cast to Boolean, which assumes
        // the toggle is a two-state preference.
        if (preference == ttsEnabled) {

            switchTTS((Boolean)newValue);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == ttsSettings) {

            openTextToSpeechSettings();
        }

        return true;
    }

    /**
     * Inits Voice pack
     */
    private void initVoice(ListPreference voice){

        // Values are array positions, not ids. For example, packs [A, B] give names [A, B] and
        // values ["0", "1"], so a saved choice refers to a position in whatever order the SDK
        // returns.
        ValsarenSettings.VoicePack[] voicePacks = ValsarenControl.getSettings().getVoicePacks();
        String[] names = new String[voicePacks.length];
        String[] values = new String[voicePacks.length];

        for (int i=0; i< voicePacks.length; i++){
            names[i] = voicePacks[i].name;
            values[i] = String.valueOf(i);
        }

        CustomEvent voicePackEvent = new CustomEvent("TTS1");
        voicePackEvent.putCustomAttribute("Settings init Voice Pack", Arrays.toString(names));
        Answers.getInstance().logCustom(voicePackEvent);
        voice.setEntries(names);
        voice.setEntryValues(values);


    }

    /**
     * The summary is set before the entries, so on first build it is based on the stored value
     * alone.
     */
    private void initTTSLanguage(ListPreference listPreference){
        updateTTSLanguageHint(listPreference);
        listPreference.setEntries(TTSHelper.getInstance().getSupportedLocaleNames());
        listPreference.setEntryValues(TTSHelper.getInstance().getSupportedLocaleLanguages());

        CustomEvent ttsLocale = new CustomEvent("TTS1");
        // Spaces are stripped from the list text, so "[en, de]" is logged as "[en,de]".
        ttsLocale.putCustomAttribute("Settings init locales", Arrays.toString(TTSHelper.getInstance().getSupportedLocaleLanguages()).replace(" ", ""));
        Answers.getInstance().logCustom(ttsLocale);
    }

    private void updateTTSLanguageHint(ListPreference ttsLanguage){
        if (TTSHelper.getInstance() == null){
            return;
        }
        String language = TTSHelper.getInstance().getCurrentLocale().getDisplayName();
        // With no stored choice, the summary shows the engine's current locale name; otherwise
        // "%s" lets ListPreference substitute the selected entry.
        if (ttsLanguage.getValue() == null) {
            ttsLanguage.setSummary(language);
        } else {
            ttsLanguage.setSummary("%s");
        }
    }

    @Override
    public void onMasterVolumeLevelChanged(float level) {
        // Both null checks guard observer callbacks that arrive before onCreatePreferences has set
        // the fields.
        if (masterVolume != null && masterVolumeHelper != null) {
            masterVolume.setProgress(level);
        }
    }

    @Override
    public void onSeekBarPreferenceValueChanged(float value) {
        if (masterVolume != null && masterVolumeHelper != null) {
            // Moving the slider pushes the new level to the system through the helper, the
            // opposite direction to onMasterVolumeLevelChanged.
            masterVolumeHelper.setMasterVolumeLevel(value);
        }
    }
}
