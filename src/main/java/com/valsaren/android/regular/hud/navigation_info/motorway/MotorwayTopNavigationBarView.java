package com.valsaren.android.regular.hud.navigation_info.motorway;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import evtavo.ValsarenControl;

/** The top bar on motorways: the next road's number and the exit to take. */
public class MotorwayTopNavigationBarView extends TextView {

    private String exitNumber = "";
    private String routeNumber = "";

    public MotorwayTopNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExitNumber(String exitNumber) {
        this.exitNumber = exitNumber == null ? "" : exitNumber;
        update();
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber == null ? "" : routeNumber;
        update();
    }

    public void setRouteNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
    }

    private void update() {
        setText(TextUtils.isEmpty(exitNumber) ? routeNumber : routeNumber + "  " + exitNumber);
    }
}
