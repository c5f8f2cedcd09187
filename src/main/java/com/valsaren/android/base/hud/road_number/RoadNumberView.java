package com.valsaren.android.base.hud.road_number;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import evtavo.ValsarenControl;

/** A road's number as a sign; hidden when the road has none. */
public class RoadNumberView extends TextView {

    private ValsarenControl.RouteNumberScheme scheme;

    public RoadNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoadNumberHud(String roadNumber) {
        setText(roadNumber);
        setVisibility(TextUtils.isEmpty(roadNumber) ? GONE : VISIBLE);
    }

    public void setRoadNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
        this.scheme = scheme;
    }

    public ValsarenControl.RouteNumberScheme getRoadNumberScheme() {
        return scheme;
    }
}
