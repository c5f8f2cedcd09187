package com.valsaren.android.regular.control_center.media.new_impl;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Plays the playlist's selected song with the device's media player and reports its state: on each
 * action, every second while it plays, and when a seek has completed.
 */
public class MusicPlayer implements IMusicPlayer {

    public interface Callback {
        void onAudioInfo(AudioInfo info);
    }

    private static final long POSITION_INTERVAL_MS = 1000;

    private static MusicPlayer instance;

    private final Context context;
    private final PlaylistManager playlist;
    private final PublishSubject<AudioInfo> audioInfoEvents = PublishSubject.create();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable positionUpdate = this::notifyInfo;
    private MediaPlayer mediaPlayer;
    private Uri loaded;
    private Callback callback;
    private boolean repeat;
    private boolean shuffled;

    private MusicPlayer(Context context) {
        this.context = context;
        this.playlist = PlaylistManager.getInstance(context);
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) instance = new MusicPlayer(context.getApplicationContext());
        return instance;
    }

    public Observable<AudioInfo> updateCurrentAudioFileEvent() {
        return audioInfoEvents;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isAudioPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        Uri uri = playlist.getSelectedSongUri();
        if (uri == null) return;
        if (!uri.equals(loaded) && !load(uri)) return;
        mediaPlayer.start();
        notifyInfo();
    }

    private boolean load(Uri uri) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnCompletionListener(mp -> {
            if (repeat) {
                play();
            } else if (playlist.select(1, shuffled, false)) {
                loadAndPlay();
            } else {
                notifyInfo();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> notifyInfo());
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
        loaded = uri;
        return true;
    }

    private void loadAndPlay() {
        loaded = null;
        play();
    }

    @Override
    public void pause() {
        if (isAudioPlaying()) mediaPlayer.pause();
        notifyInfo();
    }

    @Override
    public void nextSong() {
        if (playlist.select(1, shuffled, true)) loadAndPlay();
    }

    @Override
    public void previousSong() {
        if (playlist.select(-1, shuffled, true)) loadAndPlay();
    }

    @Override
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public boolean isRepeated() {
        return repeat;
    }

    @Override
    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    @Override
    public boolean isShuffled() {
        return shuffled;
    }

    @Override
    public void setAudioFileDuration(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    private void notifyInfo() {
        AudioInfo info = new AudioInfo();
        if (mediaPlayer != null) {
            info.lastDuration = mediaPlayer.getCurrentPosition();
            info.fullDuration = mediaPlayer.getDuration();
            info.isPlaying = mediaPlayer.isPlaying();
        }
        audioInfoEvents.onNext(info);
        if (callback != null) callback.onAudioInfo(info);
        handler.removeCallbacks(positionUpdate);
        if (info.isPlaying) handler.postDelayed(positionUpdate, POSITION_INTERVAL_MS);
    }

    private void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        loaded = null;
    }
}
