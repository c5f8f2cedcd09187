package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import evtavo.ValsarenControl;

/** The in-car HUD's current street with its road number. */
public class BottomCurrentStreetView extends TextView {

    private String street = "";
    private String routeNumber = "";

    public BottomCurrentStreetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRouteCurrentStreet(String street) {
        this.street = street == null ? "" : street;
        update();
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber == null ? "" : routeNumber;
        update();
    }

    public void setRouteNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
    }

    private void update() {
        setText(TextUtils.isEmpty(routeNumber) ? street : routeNumber + "  " + street);
    }
}
