package com.valsaren.android.base.common.logs;

import android.util.Log;

/**
 * Log wrappers of the app's own screens.
 */
public class LOG {

    private static final String DEFAULT_TAG = "Valsaren";

    public static void D(String tag, String message) {
        Log.d(tag, message);
    }

    public static void D(String message) {
        Log.d(DEFAULT_TAG, message);
    }

    public static void I(String tag, String message) {
        Log.i(tag, message);
    }
}
