package com.valsaren.android.regular.fullscreen;

import com.valsaren.android.R;

/** The blue speedometer style of the fullscreen HUD. */
public class BlueSpeedometerFragment extends SpeedometerHudFragment {

    public static final String PAY_TAG = "feature.hud.blue_speedometer";

    public BlueSpeedometerFragment() {
        maxSpeedForSpeedometer = 240;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_with_blue_speedometer;
    }

    @Override
    public String getPayTag() {
        return PAY_TAG;
    }
}
