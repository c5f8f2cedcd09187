package com.valsaren.android.regular.hud.navigation_info.regular;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place of the top navigation bar shown while driving a route. */
public class RegularTopNavigationBarView extends FrameLayout {

    public RegularTopNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
