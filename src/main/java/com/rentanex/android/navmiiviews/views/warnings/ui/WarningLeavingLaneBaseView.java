package com.rentanex.android.navmiiviews.views.warnings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place of the in-car HUD's leaving-lane warning (the engine sends none here). */
public class WarningLeavingLaneBaseView extends FrameLayout {

    public WarningLeavingLaneBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
