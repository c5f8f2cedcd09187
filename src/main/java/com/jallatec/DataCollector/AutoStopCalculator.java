/*
 * Decides when to stop automatically: shouldStop returns true once low speed (under 8 kph) or
 * invalid GPS has lasted longer than the configured duration. A valid reading at speed resets the
 * timer.
 */
package com.jallatec.DataCollector;

import java.util.concurrent.TimeUnit;

public class AutoStopCalculator {
	private static final float MIN_SPEED_TO_AUTO_STOP_KPH = 8.0f;
	/**
	 * Null means no slow or no-fix period is being timed.
	 */
	private Long startTime = null;
	private long millis;
	
	protected AutoStopCalculator(TimeUnit unit, long duration) {
		millis = unit.toMillis(duration);
	}
	
	protected void reset() {
		startTime = null;
	}
	
	protected boolean shouldStop(float speed, long time, boolean validGPS) {
		if (validGPS && !(speed < MIN_SPEED_TO_AUTO_STOP_KPH)) {
			startTime = null;
		} else if (startTime==null) {
			startTime = time;
		} else if ((time-startTime) > millis) {
			return true;
		}
		return false;
	}
}
