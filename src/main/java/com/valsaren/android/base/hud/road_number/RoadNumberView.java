package com.valsaren.android.base.hud.road_number;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import evtavo.ValsarenControl;

/** A road's number as a sign; hidden when the road has none. */
public class RoadNumberView extends TextView {

    public RoadNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoadNumberHud(String roadNumber) {
        setText(roadNumber);
        setVisibility(TextUtils.isEmpty(roadNumber) ? GONE : VISIBLE);
    }

    /** The sign looks the same for every numbering scheme. */
    public void setRoadNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
    }
}
