package com.rentanex.android.navmiiviews.controllers.utils;

import android.animation.Animator;
import android.view.animation.Animation;

/** Scales animation durations by one app-wide factor (1 = as written). */
public final class AnimationHelper {

    private static float sDurationScale = 1f;

    private AnimationHelper() {
    }

    public static int calculate(int durationMs) {
        return Math.round(durationMs * sDurationScale);
    }

    public static void modifyDuration(Animator animator) {
        if (animator != null) animator.setDuration(calculate((int) animator.getDuration()));
    }

    public static void modifyDuration(Animation animation) {
        if (animation != null) animation.setDuration(calculate((int) animation.getDuration()));
    }
}
