package com.valsaren.android.base.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows the map's zoom level. */
public class ZoomLevelView extends TextView {

    public ZoomLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomLevel(float zoomLevel) {
        setText(String.format(Locale.US, "%.1f", zoomLevel));
    }
}
