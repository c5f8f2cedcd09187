package com.valsaren.android.base.map.route.routing;

import evtavo.ValsarenControl;

/** A planned route: its waypoints in order, then its finish. */
public class RoutePlan {

    public RoutePoint[] waypoints = new RoutePoint[0];
    public RoutePoint finishLocation;

    public static class RoutePoint {
        public ValsarenControl.MapCoord location;

        public RoutePoint(ValsarenControl.MapCoord location) {
            this.location = location;
        }
    }
}
