/*
 * Holds one GPS fix (time, speed, bearing, altitude, latitude, longitude) as plain public fields,
 * filled either directly or from an Android Location so that other code needs no Android types.
 */
package com.jallatec.DataCollector.orienter;

import android.location.Location;

/**
 * Stores data from our GPS Sensor object in an Android-agnostic way.
 * 
 */

public class GPSPoint {
	public long time;
	public double speed, bearing, alt, lat, lon;
	
	public GPSPoint() {
		
	}
	
	public GPSPoint(long time, double speed, double bearing, double alt, double lat, double lon) {
		this.time = time;
		this.speed = speed;
		this.bearing = bearing;
		this.alt = alt;
		this.lat = lat;
		this.lon = lon;
	}
	
	/**
	 * Location returns speed and bearing as float, and they widen to double here.
	 */
	public GPSPoint(Location loc) {
		this.time = loc.getTime();
		this.speed = loc.getSpeed();
		this.bearing = loc.getBearing();
		this.alt = loc.getAltitude();
		this.lon = loc.getLongitude();
		this.lat = loc.getLatitude();
	}
	
	@Override
	public GPSPoint clone() {
		return new GPSPoint(time, speed, bearing, alt, lat, lon);
	}
}
