package com.valsaren.android.regular.hud.bottom_bar;

/** The slide-up panel's content when nothing is shown in it. */
public final class NullSlideUpAdapter {

    public static final String TAG = "NullSlideUpAdapter";

    private NullSlideUpAdapter() {
    }
}
