package com.valsaren.android.regular.control_center.media.new_impl;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valsaren.android.regular.control_center.media.elements.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The device's songs from the media store, and which one is selected. */
public class PlaylistManager implements IPlaylistManager {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    private static PlaylistManager instance;

    private final Context context;
    private final Random random = new Random();
    private List<Song> songs;
    private int selected;

    private PlaylistManager(Context context) {
        this.context = context;
    }

    public static synchronized PlaylistManager getInstance(Context context) {
        if (instance == null) instance = new PlaylistManager(context.getApplicationContext());
        return instance;
    }

    public List<Song> getSongs() {
        if (songs == null || songs.isEmpty()) songs = loadSongs();
        return songs;
    }

    private List<Song> loadSongs() {
        List<Song> result = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4)));
            }
        } catch (SecurityException e) {
            // no permission to read the device's music: the list stays empty
        }
        return result;
    }

    @Override
    public Song getSelectedSong() {
        List<Song> all = getSongs();
        return all.isEmpty() ? null : all.get(selected);
    }

    public Uri getSelectedSongUri() {
        Song song = getSelectedSong();
        return song == null ? null : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
    }

    /** Moves the selection by one (or to a random song); false at either end without wrapping. */
    public boolean select(int step, boolean shuffled, boolean wrap) {
        int count = getSongs().size();
        if (count == 0) return false;
        int next = shuffled ? random.nextInt(count) : selected + step;
        if (next < 0 || next >= count) {
            if (!wrap) return false;
            next = (next + count) % count;
        }
        selected = next;
        return true;
    }

    @Override
    public Uri getAlbumArtFile(Context context) {
        Song song = getSelectedSong();
        return song == null ? null : ContentUris.withAppendedId(ALBUM_ART, song.albumId);
    }
}
