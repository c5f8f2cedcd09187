/*
 * Implements RoadInformationListener without any road data, so callers must handle a null posted
 * speed and road type.
 */
package com.jallatec.DataCollector.sensors;

public class DefaultRoadInformationListener implements RoadInformationListener {
    
    public DefaultRoadInformationListener() {
    }

    @Override
    public Float getPostedSpeed() {
        return null;
    }
    
    @Override
    public Integer getRoadType() {
        return null;
    }

    @Override
    public boolean hasPassedIntersection() {
        // Never reports a passed intersection.
        return false;
    }
}
