package com.valsaren.android.regular.control_center;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterViewTest {

    /** The device's media store with two songs. */
    public static class Songs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "First", "Band", 125000L, 7L});
            cursor.addRow(new Object[]{2L, "Second", "Band", 61000L, 7L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The control center over the device's two songs, resumed as the HUD does when it opens it. */
    private static ControlCenterView open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(Songs.class, "media");
        for (long id = 1; id <= 2; id++) {
            Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ControlCenterView center = new ControlCenterView(activity);
        activity.setContentView(center);
        center.onResume();
        return center;
    }

    @Test
    public void playsSkipsAndMutes() {
        ControlCenterView center = open();
        Activity activity = (Activity) center.getContext();
        MusicPlayer player = MusicPlayer.getInstance(activity);
        TextView title = center.findViewById(R.id.music_name);

        center.findViewById(R.id.parent_play).performClick();
        assertTrue(player.isAudioPlaying());
        assertEquals("First", title.getText().toString());
        assertEquals("02:05", ((TextView) center.findViewById(R.id.max_music_time)).getText().toString());

        center.findViewById(R.id.parent_next).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isAudioPlaying());
        assertEquals("Second", title.getText().toString());

        center.findViewById(R.id.parent_play).performClick();
        assertFalse(player.isAudioPlaying());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        center.findViewById(R.id.max_volume).performClick();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        center.findViewById(R.id.parent_mute).performClick();
        assertEquals(0, ((ImageButton) center.findViewById(R.id.control_center_mute)).getDrawable().getLevel());
        center.onClose();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        center.onPause();
    }

    @Test
    public void timeAndBarFollowThePlayingSongAndASeek() {
        ControlCenterView center = open();
        TextView time = center.findViewById(R.id.current_music_time);
        SeekBar bar = center.findViewById(R.id.seekBar_music);

        center.findViewById(R.id.parent_play).performClick();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("00:03", time.getText().toString());
        assertEquals(3, bar.getProgress() / 1000);

        center.onProgressChanged(bar, 30000, true);
        ShadowLooper.idleMainLooper();
        assertEquals("00:30", time.getText().toString());
        assertEquals(30, bar.getProgress() / 1000);
        center.findViewById(R.id.parent_play).performClick();
        center.onPause();
    }
}
