package com.valsaren.android.regular.control_center.media.new_impl;

public interface IMusicPlayer {
    boolean isAudioPlaying();

    void play();

    void pause();

    void nextSong();

    void previousSong();

    void setRepeat(boolean repeat);

    boolean isRepeated();

    void setShuffled(boolean shuffled);

    boolean isShuffled();

    void setAudioFileDuration(int position);
}
