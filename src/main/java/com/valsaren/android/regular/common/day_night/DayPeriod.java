package com.valsaren.android.regular.common.day_night;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudController;

/** The day or night look of map elements. */
public final class DayPeriod {

    private DayPeriod() {
    }

    public static int getCurrentStyle() {
        return HudController.isNightMode() ? R.style.MapElementNight : R.style.MapElementDay;
    }

    // The drawable the current theme gives for a theme attribute
    public static Drawable getDrawable(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
