package com.valsaren.android.regular.control_center.media.elements;

/** A song on the device, as the media store lists it (duration in ms). */
public class Song {
    public final long id;
    public final String title;
    public final String artist;
    public final long duration;
    public final long albumId;

    public Song(long id, String title, String artist, long duration, long albumId) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.albumId = albumId;
    }
}
