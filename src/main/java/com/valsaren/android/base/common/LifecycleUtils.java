package com.valsaren.android.base.common;

import android.app.Activity;

/** Lifecycle checks for work that must not run while a screen goes away. */
public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    /** True when there is no activity or it is finishing (e.g. restarted for a missing SDK). */
    public static boolean isRestarting(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}
