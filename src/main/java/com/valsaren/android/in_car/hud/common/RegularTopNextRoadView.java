package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import evtavo.ValsarenControl;

/** The in-car HUD's next road (name and number) while navigating. */
public class RegularTopNextRoadView extends TextView {

    private String address = "";
    private String routeNumber = "";

    public RegularTopNextRoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAddressVisibility(String address) {
        this.address = address == null ? "" : address;
        update();
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber == null ? "" : routeNumber;
        update();
    }

    public void setRouteNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    private void update() {
        setText(TextUtils.isEmpty(routeNumber) ? address : routeNumber + "  " + address);
    }
}
