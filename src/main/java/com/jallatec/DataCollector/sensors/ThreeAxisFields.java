package com.jallatec.DataCollector.sensors;

/**
 * One reading on the x, y and z axes.
 */
public class ThreeAxisFields<T> {
	public final T x, y, z;

	public ThreeAxisFields(T x, T y, T z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
