package com.valsaren.components.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The slide-up panel at the bottom of the HUD that the slide-up parts are shown in. */
public class SlideUp extends FrameLayout {

    public SlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
