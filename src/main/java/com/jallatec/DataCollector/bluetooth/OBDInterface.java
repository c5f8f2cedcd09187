/*
 * Base for an OBD adapter protocol: initialize once, then call getResponseData repeatedly;
 * MAX_BYTES bounds the size of one parsed reply.
 */
package com.jallatec.DataCollector.bluetooth;

public abstract class OBDInterface {
	static final int MAX_BYTES = 100;
	enum Type  {
		RPM,
		SPEED,
		THROTTLE,
		MASS_AIR_FLOW,
		DISTANCE_SINCE_CLEARED
	}

	public abstract void initialize() throws Exception;
	public abstract float[] getResponseData() throws Exception;
}
