package com.rentanex.android.navmiiviews.views.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container at the bottom of the HUD that panels of other screens are put into. */
public class PriorityViewBottomContainer extends FrameLayout {

    public PriorityViewBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
