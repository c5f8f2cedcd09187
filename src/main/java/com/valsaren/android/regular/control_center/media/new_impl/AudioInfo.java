package com.valsaren.android.regular.control_center.media.new_impl;

/** The player's state: position and length of the current song in ms, and whether it plays. */
public class AudioInfo {
    public static final int DEFAULT = -1;

    public int lastDuration = DEFAULT;
    public int fullDuration = DEFAULT;
    public boolean isPlaying;
}
