package com.valsaren.android.base.map.elements.poi_balloon;

import android.content.Context;
import android.widget.TextView;

import com.valsaren.android.base.common.poi.models.PoiItem;

/** The balloon over a chosen place: it shows the distance to it. */
public class BalloonView extends TextView {

    public BalloonView(Context context) {
        super(context);
    }

    public void setDistance(String distance) {
        setText(distance);
    }

    /** The balloon shows only the distance, whatever the place. */
    public void setPoiItem(PoiItem poiItem) {
    }
}
