/*
 * Stand-in for Crashlytics Answers (an analytics service, not served): custom events are written
 * to the log instead of being sent.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
