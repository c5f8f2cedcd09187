package com.rentanex.android.navmiiviews.controllers.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats values in the user's locale.
 */
public class Localizer {
    private final Context context;

    public Localizer(Context context) {
        this.context = context;
    }

    /** The day of the given time, in the device's date format. */
    public String formatDate(long millis) {
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }
}
