package com.valsaren.android.regular.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The device's battery level on the bottom bar; it is activated while charging. */
public class RegularBatteryProgressView extends ProgressBar {

    public RegularBatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setBatteryCharge(boolean charged) {
        setActivated(charged);
    }
}
