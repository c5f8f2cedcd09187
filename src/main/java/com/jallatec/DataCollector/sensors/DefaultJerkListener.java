/*
 * Estimates the per-second rate of change of scaled acceleration between consecutive samples and
 * tracks the peak scaled magnitude. getData and getMaxMagnitude each return their value and reset
 * it to zero, so every read covers only samples since the previous one.
 */
package com.jallatec.DataCollector.sensors;

public class DefaultJerkListener implements AccelerationListener {
	private static final float conversionMultiplier = 0.10197162f;
	
	private long t;
	private float x;
	private float y;
	private float z;
	private ThreeAxisFields<Float> maxDT;
	private double maxMagnitude;
	
	public DefaultJerkListener() {
		// -1 marks that no sample has arrived; the first sample only stores values.
		t = -1;
		
		maxDT = new ThreeAxisFields<Float>(0.0f, 0.0f, 0.0f);
		maxMagnitude = 0.0;
	}

	@Override
	public void onAccelerationChanged(float new_x, float new_y, float new_z) {
		long s = System.nanoTime();
		
		double tmp = (new_x)*(new_x)*conversionMultiplier*conversionMultiplier + (new_y)*(new_y)*conversionMultiplier*conversionMultiplier + (new_z)*(new_z)*conversionMultiplier*conversionMultiplier;
		if (tmp > maxMagnitude) {
			maxMagnitude = tmp;
		}
 
		if (t > 0) {
			// Example: scaled x rising from 0.10 to 0.30 over a 0.02 s gap gives dXdT = 10 per
			// second.
			float d = ((float)(s - t)) / 1000000000.0f;
			float dXdT = (new_x*conversionMultiplier - this.x) / d;
			float dYdT = (new_y*conversionMultiplier - this.y) / d;
			float dZdT = (new_z*conversionMultiplier - this.z) / d;
			
			// Overwritten by each new sample, so this holds the latest derivative rather than a
			// running peak.
			maxDT = new ThreeAxisFields<Float>(dXdT, dYdT, dZdT);
		}
		
		this.x = new_x*conversionMultiplier; 
		this.y = new_y*conversionMultiplier; 
		this.z = new_z*conversionMultiplier; 
		
		t = s;
	}

	@Override
	public ThreeAxisFields<Float> getData() {
		ThreeAxisFields<Float> tmp = maxDT;
		
		// The next read returns zeros if no further derivative is computed before it.
		maxDT = new ThreeAxisFields<Float>(0.0f, 0.0f, 0.0f);
		
		return tmp;
	}

	@Override
	public double getMaxMagnitude() {
		// Square root of the largest squared scaled magnitude since the last call; for example,
		// raw (3, 4, 0) gives 5 × conversionMultiplier.
		double tmp = Math.sqrt(maxMagnitude);
		maxMagnitude = 0.0;
		
		return tmp;
	}
}
