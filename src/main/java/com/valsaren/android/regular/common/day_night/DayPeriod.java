package com.valsaren.android.regular.common.day_night;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudController;

/** The day or night look of map elements. */
public final class DayPeriod {

    private DayPeriod() {
    }

    public static int getCurrentStyle() {
        return HudController.isNightMode() ? R.style.MapElementNight : R.style.MapElementDay;
    }
}
