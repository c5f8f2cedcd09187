package com.valsaren.android.base.map.elements.poi_balloon;

import android.content.Context;
import android.widget.TextView;

import com.valsaren.android.base.common.poi.models.PoiItem;

/** The balloon over a chosen place: it shows the distance to it. */
public class BalloonView extends TextView {

    private PoiItem poiItem;

    public BalloonView(Context context) {
        super(context);
    }

    public void setDistance(String distance) {
        setText(distance);
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }
}
