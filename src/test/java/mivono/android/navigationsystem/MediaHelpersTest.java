package mivono.android.navigationsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import host.EngineCalls;
import host.MediaStoreProvider;
import host.ShadowTtsEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.Main.class, ShadowTtsEngine.class})
public class MediaHelpersTest {
    private NavigationSystem ns;

    @Before
    public void start() {
        EngineCalls.calls.clear();
        ResolveInfo ttsEngine = new ResolveInfo();
        ttsEngine.activityInfo = new ActivityInfo();
        ttsEngine.activityInfo.packageName = "tts.engine";
        ttsEngine.activityInfo.name = "tts.engine.CheckVoiceData";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), ttsEngine);
        ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
    }

    @Test
    public void voicePromptPlaysToTheEndOnTheSpeakerWithMusicFaded() {
        AudioManager audioManager = ns.getSystemService(AudioManager.class);
        List<String> during = new ArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) ->
                during.add(data.length + " " + audioManager.isSpeakerphoneOn() + " " + ns.nativePlayer.getVolume()));
        ns.nativePlayer.setVolume(0.5f);

        ns.soundPlayer.playAudio(new byte[32000], 1f, 2, 16000, 16, true, true);

        assertEquals(Arrays.asList("32000 true 0.1"), during);
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(0.5f, ns.nativePlayer.getVolume(), 0f);
        assertNotNull(shadowOf(audioManager).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void refusedFocusPlaysNothingAndUndoesTheFade() {
        AudioManager audioManager = ns.getSystemService(AudioManager.class);
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        List<byte[]> written = new ArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));

        ns.soundPlayer.playAudio(new byte[800], 1f, 1, 8000, 8, true, true);

        assertTrue(written.isEmpty());
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(1f, ns.nativePlayer.getVolume(), 0f);
    }

    @Test
    public void voicePromptCutShortByDestroyStillRestoresTheSpeaker() {
        AudioManager audioManager = ns.getSystemService(AudioManager.class);
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> ns.soundPlayer.destroy());

        ns.soundPlayer.playAudio(new byte[32000], 1f, 2, 16000, 16, true, true);

        assertFalse(audioManager.isSpeakerphoneOn());
    }

    private void addSong(String title, String artist, int isMusic) {
        ContentValues song = new ContentValues();
        song.put("title", title);
        song.put("artist", artist);
        song.put("album_id", 1);
        song.put("duration", 1000);
        song.put("is_music", isMusic);
        song.put("_data", "/sdcard/Music/" + title + ".mp3");
        ns.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }

    @Test
    public void playlistOfTheDeviceSongsPlaysAndSkipsInArtistOrder() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        addSong("Song B", "Zed", 1);
        addSong("Song A", "Abba", 1);
        addSong("Ringtone", "Aaa", 0);

        ns.nativePlayer.doFirstPrepare();
        ns.nativePlayer.skipToNext();
        ns.nativePlayer.skipToNext();
        ns.nativePlayer.skipToNext();
        ns.nativePlayer.pause();

        assertEquals(Arrays.asList("item Song A 1000", "item Song A 180000", "playing true",
                "item Song B 180000", "playing true", "item Song A 180000", "playing true", "playing false"),
                EngineCalls.calls);
    }

    @Test
    public void playOnAFreshPlayerPlaysTheFirstSong() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        addSong("Song B", "Zed", 1);
        addSong("Song A", "Abba", 1);

        ns.nativePlayer.doFirstPrepare();
        ns.nativePlayer.play();

        assertEquals(Arrays.asList("item Song A 1000", "item Song A 180000", "playing true"), EngineCalls.calls);
    }

    @Test
    public void songOpenedByFilePathIsFoundAndPlayed() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        addSong("Song A", "Abba", 1);
        addSong("Song B", "Zed", 1);

        ns.nativePlayer.openAudio(android.net.Uri.parse("file:///sdcard/Music/Song%20B.mp3"));

        assertEquals(Arrays.asList("item Song B 1000", "playing true"), EngineCalls.calls);
    }

    @Test
    public void voicesAreListedForTheRequestedLanguagesAndOneIsSet() {
        for (Locale locale : new Locale[] {Locale.US, Locale.UK, Locale.GERMANY, Locale.FRANCE}) {
            ShadowTextToSpeech.addLanguageAvailability(locale);
        }
        TextToSpeech tts = ns.ttsHelper.textToSpeech;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Intent data = new Intent().putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES,
                new ArrayList<>(Arrays.asList("eng-USA", "eng-GBR", "deu-DEU", "deu-AUT", "fra-FRA")));
        shadowOf(ns).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, data);

        String voices = ns.ttsHelper.getTTSVoices("en;de-DE");
        ns.ttsHelper.setTextToSpeechVoice("Deutsch (Deutschland)");

        assertEquals(Arrays.asList("voices"), EngineCalls.calls);
        assertEquals("en,English (United States),;en,English (United Kingdom),;de-DE,Deutsch (Deutschland),", voices);
        assertEquals(Locale.GERMANY, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void failedVoiceCheckEmptiesTheVoicesAndOtherResultsGoToListenersUntilOneTakesThem() {
        List<Integer> seen = new ArrayList<>();
        for (boolean takes : new boolean[] {false, true, false}) {
            ns.registerActivityEventsListener(new ActivityEventsListener() {
                public void handleActivityResumed(Activity activity) {}
                public void handleActivityPaused(Activity activity) {}
                public void handleActivityFocusChanged(Activity activity, boolean hasFocus) {}
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    seen.add(requestCode);
                    return takes;
                }
            });
        }
        Intent purchase = new Intent("purchase");
        ns.startActivityForResult(purchase, 1001);
        shadowOf(ns).receiveResult(purchase, Activity.RESULT_OK, null);
        shadowOf(ns).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);

        assertEquals(Arrays.asList(1001, 1001), seen);
        assertEquals("", ns.ttsHelper.getTTSVoices("en"));
        assertEquals(Arrays.asList("voices"), EngineCalls.calls);
    }

    @Test
    public void voiceDataInstallAsksTheEngineForVoices() {
        ns.sendBroadcast(new Intent(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("voices"), EngineCalls.calls);
    }
}
