package com.valsaren.android.regular.fullscreen;

import com.valsaren.android.R;

/** The red speedometer style of the fullscreen HUD. */
public class RedSpeedometerFragment extends SpeedometerHudFragment {

    public static final String PAY_TAG = "feature.hud.red_speedometer";

    public RedSpeedometerFragment() {
        maxSpeedForSpeedometer = 260;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_with_red_speedometer;
    }

    @Override
    public String getPayTag() {
        return PAY_TAG;
    }
}
