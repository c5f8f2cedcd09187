package com.valsaren.android.regular.control_center.media.misc;

import java.util.Locale;

public final class AudioUtils {

    private AudioUtils() {
    }

    /** Milliseconds as "mm:ss" (125000 gives "02:05"). */
    public static String convertTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
