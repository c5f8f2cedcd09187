/*
 * Queries for posted speed, road type and whether an intersection was passed.
 */
package com.jallatec.DataCollector.sensors;

public interface RoadInformationListener {
    
    public Float getPostedSpeed();
    public Integer getRoadType();
    public boolean hasPassedIntersection();

}
