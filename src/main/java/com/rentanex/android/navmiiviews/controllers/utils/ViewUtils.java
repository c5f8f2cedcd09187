package com.rentanex.android.navmiiviews.controllers.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/** Small text helpers for views. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the text, or hides the view when there is none. */
    public static void setViewText(TextView view, CharSequence text) {
        if (view == null) return;
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
    }

    /** A road or place name as shown: null becomes "", surrounding blanks go. */
    public static String processString(String value, Context context) {
        return value == null ? "" : value.trim();
    }
}
