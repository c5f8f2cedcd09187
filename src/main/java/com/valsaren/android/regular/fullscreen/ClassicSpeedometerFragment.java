package com.valsaren.android.regular.fullscreen;

import com.valsaren.android.R;

/** The classic speedometer style of the fullscreen HUD. */
public class ClassicSpeedometerFragment extends SpeedometerHudFragment {

    /** Free: nothing to buy. */
    public static final String PAY_TAG = "";

    public ClassicSpeedometerFragment() {
        maxSpeedForSpeedometer = 200;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_hud_with_classic_speedometer;
    }

    @Override
    public String getPayTag() {
        return PAY_TAG;
    }
}
