package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The in-car HUD's panel shown over a point or the route overview. */
public class OkPanel extends FrameLayout {

    public OkPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
