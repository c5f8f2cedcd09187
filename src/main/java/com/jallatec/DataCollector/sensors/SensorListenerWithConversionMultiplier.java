/*
 * Holds the latest three-axis reading for a listener, multiplying each value by a fixed factor
 * when it is stored; before any store it reports zeros.
 */
package com.jallatec.DataCollector.sensors;

public class SensorListenerWithConversionMultiplier {

	private float conversionMultiplier;
	private ThreeAxisFields<Float> data;
	
	public SensorListenerWithConversionMultiplier(float conversionMultiplier) {
		this.conversionMultiplier = conversionMultiplier;
		this.data = new ThreeAxisFields<Float>(0.0f, 0.0f, 0.0f);
	}

	public ThreeAxisFields<Float> getData() {
		return data;
	}

	protected void setData(float x, float y, float z) {
		// Replaces the snapshot instead of changing it, so an object already returned by getData
		// keeps its values.
		this.data = new ThreeAxisFields<Float>(x * conversionMultiplier, y
				* conversionMultiplier, z * conversionMultiplier);
	}
}
