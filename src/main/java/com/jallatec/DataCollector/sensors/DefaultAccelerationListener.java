/*
 * Low-pass filters each acceleration sample per axis and stores the filtered result, scaled by
 * G_CONVERSION, through the superclass. Separately, it tracks the largest squared scaled magnitude
 * until getMaxMagnitude reads and clears it.
 */
package com.jallatec.DataCollector.sensors;

public class DefaultAccelerationListener extends SensorListenerWithConversionMultiplier implements AccelerationListener {
	private long fltr_t = 0L;
	private float fltr_x = 0.0f;
	private float fltr_y = 0.0f;
	private float fltr_z = 0.0f;
	private float freq = 0.0f;
	
	private double maxMagnitude;
	
	public DefaultAccelerationListener() {
		super(G_CONVERSION);
		
		freq = 5.0f;
		maxMagnitude = 0.0;
	}

	@Override
	public void onAccelerationChanged(float new_x, float new_y, float new_z) {
		// Squared magnitude of the scaled vector, with the root deferred to getMaxMagnitude; for
		// example, raw (3, 4, 0) is later reported as 5 × G_CONVERSION.
		double tmp = (new_x)*(new_x)*G_CONVERSION*G_CONVERSION + (new_y)*(new_y)*G_CONVERSION*G_CONVERSION + (new_z)*(new_z)*G_CONVERSION*G_CONVERSION;
		if (tmp > maxMagnitude) {
			maxMagnitude = tmp;
		}

		// The raw sensor values are noisy, so we run them through a lowpass filter.
		
		long now = System.nanoTime();
		// The smoothing weight comes from the gap since the last sample: with freq 5 and a 0.02 s
		// gap, alpha = 1/(1 + 2π·0.02·5) ≈ 0.61, so the new sample gets about 0.39 of the weight,
		// and longer gaps favour the new sample. On the first call fltr_t is 0, so the gap is the
		// raw nanoTime reading.
		float alpha = (float)(1 / ( 1 + 2 * Math.PI * ((now - this.fltr_t) / 1000000000.0f) * freq ));
		this.fltr_t = now;
		
		this.fltr_x = ((1.0f - alpha) * new_x + alpha * this.fltr_x);
		this.fltr_y = ((1.0f - alpha) * new_y + alpha * this.fltr_y);
		this.fltr_z = ((1.0f - alpha) * new_z + alpha * this.fltr_z);
		
		this.setData(fltr_x, fltr_y, fltr_z);
	}

	@Override
	public double getMaxMagnitude() {
		double tmp = Math.sqrt(maxMagnitude);
		// Reset so each call reports the peak since the previous call; 0 is returned if no sample
		// arrived in between.
		maxMagnitude = 0.0;
		
		return tmp;
	}
}
