/*
 * Receives three-axis acceleration samples and exposes a peak magnitude and a three-axis data
 * snapshot.
 */
package com.jallatec.DataCollector.sensors;

public interface AccelerationListener {
	public static final float G_CONVERSION = 0.10197162f;

	public void onAccelerationChanged(float x, float y, float z);
	public double getMaxMagnitude();
	public ThreeAxisFields<Float> getData();
}
