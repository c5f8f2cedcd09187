package com.rentanex.android.navmiiviews.controllers;

import android.view.View;

/** Keeps a view's content below the status bar. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setStatusBarPadding(View view) {
        if (view == null) return;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
