package com.rentanex.android.navmiiviews.controllers.utils;

import android.content.Context;
import android.widget.TextView;

/** Small text helpers for views. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the text of a view that may be missing from the layout. */
    public static void setViewText(TextView view, CharSequence text) {
        if (view != null) view.setText(text);
    }

    /** A road or place name as shown: null becomes "", surrounding blanks go. */
    public static String processString(String value, Context context) {
        return value == null ? "" : value.trim();
    }
}
