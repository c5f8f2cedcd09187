package com.valsaren.android.regular.preferences;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.common.tts.TTSHelper;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    private AudioManager audio;
    private int max;

    @Before
    public void setUp() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private static View find(PreferenceFragmentCompat fragment, int id) {
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    @Test
    public void volumeButtonsMoveTheSystemMusicVolumeAndStoreTheLevel() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        PreferenceFragmentCompat sounds = SettingsTest.shown(SettingsTest.open(SoundsFragment.class));

        find(sounds, R.id.max_volume).performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1.0f, PreferencesUtils.getFloat(PreferencesUtils.createSharedPreferences(RuntimeEnvironment.getApplication()), SettingsKeys.MasterVolume), 0f);

        find(sounds, R.id.min_volume).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static PreferenceFragmentCompat soundsWithTtsSwitchedOn() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        PreferenceFragmentCompat sounds = SettingsTest.shown(SettingsTest.open(SoundsFragment.class));
        SwitchPreferenceCompat tts = sounds.findPreference(SettingsKeys.TextToSpeechEnabled.key());
        tts.callChangeListener(true);
        return sounds;
    }

    @Test
    public void switchingTtsOnShowsTheEngineLanguagesAndItsSettings() {
        PreferenceFragmentCompat sounds = soundsWithTtsSwitchedOn();
        ListPreference language = sounds.findPreference(SettingsKeys.TTSLocale.key());
        assertArrayEquals(new CharSequence[]{"English (United States)", "German (Germany)"}, language.getEntries());
        assertNotNull(sounds.findPreference(SettingsKeys.TextToSpeechSettings.key()));
        assertNull(sounds.findPreference(SettingsKeys.VoicePack.key()));
    }

    @Test
    public void chosenTtsLanguageIsTheOneTheEngineSpeaks() {
        ListPreference language = soundsWithTtsSwitchedOn().findPreference(SettingsKeys.TTSLocale.key());
        language.setValue("de-DE");
        assertEquals(Locale.GERMANY, TTSHelper.getInstance().getCurrentLocale());
    }
}
