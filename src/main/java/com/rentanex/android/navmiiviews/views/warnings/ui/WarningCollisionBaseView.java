package com.rentanex.android.navmiiviews.views.warnings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place of the in-car HUD's collision warning (the engine sends none here). */
public class WarningCollisionBaseView extends FrameLayout {

    public WarningCollisionBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
