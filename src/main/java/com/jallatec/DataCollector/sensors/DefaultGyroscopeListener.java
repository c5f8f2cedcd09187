/*
 * Low-pass filters gyroscope samples per axis and stores the result through the superclass with a
 * multiplier of 1, so stored values stay in the sensor's units.
 */
package com.jallatec.DataCollector.sensors;

public class DefaultGyroscopeListener extends SensorListenerWithConversionMultiplier implements GyroscopeListener {
	private long fltr_t = 0L;
	private float fltr_x = 0.0f;
	private float fltr_y = 0.0f;
	private float fltr_z = 0.0f;
	private float freq = 0.0f;
	
	public DefaultGyroscopeListener() {
		super(1.0f);
		
		freq = 5.0f;
	}

	@Override
	public void onGyroscopeChanged(float x, float y, float z) {
		
		long t = System.nanoTime();
		float _t = (t - fltr_t) / 1000000000.0f;
		// With freq 5 and a 0.02 s gap, alpha = 1/(1 + 5·0.02) ≈ 0.91, so the new sample gets
		// about 9% of the weight; unlike the acceleration filter, no 2π factor is applied.
		float alpha = 1.0f / (1.0f + freq*_t);
		fltr_t = t; //update time step for next reading
		
		fltr_x = ((1 - alpha) * x + alpha * fltr_x);
		fltr_y = ((1 - alpha) * y + alpha * fltr_y);
		fltr_z = ((1 - alpha) * z + alpha * fltr_z);
		
		this.setData(fltr_x, fltr_y, fltr_z);
	}

}
