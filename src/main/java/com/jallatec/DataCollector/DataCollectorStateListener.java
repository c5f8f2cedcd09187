/*
 * Callbacks for collector lifecycle, trip scoring and OBD connection changes, plus a States enum
 * whose seven values pair one to one with the seven callbacks.
 */
package com.jallatec.DataCollector;

public interface DataCollectorStateListener {
	public void tripScored(TripResponse response);
	public void willAutoStart();
	public void didStart();
	public void willAutoStop();
	public void didStop();
	public void shouldTurnScreenOn();
	public void obdConnectionChange(boolean isConnected);
	public enum States {
		AUTO_START,
		START,
		AUTO_STOP,
		STOP,
		SCREEN_ON,
		TRIP_SCORED,
		OBD_CONNECTED_CHANGE,
	}
}
