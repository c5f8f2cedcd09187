/*
 * Contract for a GPS source that supports a ramped sampling rate, pausing and resuming updates,
 * and reading the latest fix, satellite count and speed.
 */
package com.jallatec.DataCollector.sensors;

import android.location.Location;

public interface GPSListener {
	public void startSubSampling();
	public void stopSubSampling();
	
	public void stopLocationUpdates();
	public void resumeLocationUpdates();

	public Location getLocation();
	public int getSatelliteCount();
	public Float getSpeed(); // in m/s
	
	/**
	 * Thrown when the device reports no GPS hardware.
	 */
	public static class NoGPSDeviceException extends Exception {
		private static final long serialVersionUID = 1L;

		public NoGPSDeviceException() {
			super("No GPS Device Found");
		}
	}
}
