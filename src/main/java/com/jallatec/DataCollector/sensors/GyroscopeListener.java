/*
 * Receives three-axis gyroscope samples and exposes a three-axis data snapshot.
 */
package com.jallatec.DataCollector.sensors;

public interface GyroscopeListener {
	public void onGyroscopeChanged(float x, float y, float z);
	public ThreeAxisFields<Float> getData();
}
