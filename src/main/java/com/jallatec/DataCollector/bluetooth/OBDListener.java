/*
 * Read access to the latest OBD readings: one getter per value, plus getAllValues, which bundles
 * them into an immutable OBDValues.
 */
package com.jallatec.DataCollector.bluetooth;

public interface OBDListener {

	public boolean isConnected();
	public float getSpeed();
	public float getRpm();
	public float getThrottle ();
	public float getMassAirFlow();
	public float getDistanceSinceCodesCleared();
	public OBDValues getAllValues();

	public static class OBDValues {
		public final boolean isConnected;
		public final float speed;
		public final float RPM;
		public final float throttle;
		public final float massAirFlow;
		public final float distanceSinceCleared;

		/**
		 * The distance argument is stored as distanceSinceCleared.
		 */
		protected OBDValues(boolean isConnected, float speed, float RPM, float throttle, float massAirFlow, float distance) {
			this.isConnected = isConnected;
			this.speed = speed;
			this.RPM = RPM;
			this.throttle = throttle;
			this.massAirFlow = massAirFlow;
			this.distanceSinceCleared = distance;
		}

		/**
		 * One "name: value" line per field, each ending in a newline, for example "speed: 42.0".
		 */
		public String toString() {
			return "isConnected: "+isConnected+"\n"+
				"speed: "+speed+"\n"+
				"RPM: "+RPM+"\n"+
				"throttle: "+throttle+"\n"+
				"masAirFlow: "+massAirFlow+"\n"+
				"distanceSinceCleared: "+ distanceSinceCleared+"\n";
		}
	}
}
