package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The in-car HUD's panel with the map centre's place and its distance from the car. */
public class TopInfoPanel extends TextView {

    private String distance = "";
    private String location = "";

    public TopInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayed(boolean displayed) {
        setVisibility(displayed ? VISIBLE : GONE);
    }

    public void setDistance(String distance) {
        this.distance = distance == null ? "" : distance;
        setText(location + "\n" + this.distance);
    }

    public void setLocation(String location) {
        this.location = location == null ? "" : location;
        setText(this.location + "\n" + distance);
    }
}
