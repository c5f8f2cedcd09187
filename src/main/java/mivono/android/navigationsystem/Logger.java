package mivono.android.navigationsystem;

import android.util.Log;

/**
 * The engine shell's log, one tag for all its classes.
 */
public class Logger {
    private static final String TAG = "NavigationSystem";

    public static void LogI(String message) {
        Log.i(TAG, message);
    }

    public static void LogW(String message) {
        Log.w(TAG, message);
    }

    public static void LogE(String message) {
        Log.e(TAG, message);
    }
}
