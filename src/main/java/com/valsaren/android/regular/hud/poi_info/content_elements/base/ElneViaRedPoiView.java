package com.valsaren.android.regular.hud.poi_info.content_elements.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place above the slide-up panel where a point's three-word address is shown. */
public class ElneViaRedPoiView extends FrameLayout {

    public ElneViaRedPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
