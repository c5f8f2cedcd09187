package com.valsaren.android.regular.control_center.media.new_impl;

import android.content.Context;
import android.net.Uri;

import com.valsaren.android.regular.control_center.media.elements.Song;

public interface IPlaylistManager {
    Song getSelectedSong();

    Uri getAlbumArtFile(Context context);
}
