/*
 * Pairs a three-component vector with a long timestamp; x, y and z come from ThreeDVector, and
 * every constructor hands them to its constructor.
 */
package com.jallatec.DataCollector.orienter;

public class VectorWithTime extends ThreeDVector {
	
	public long time;
	
	public VectorWithTime() {
		super();
		this.time = 0;
	}
	
	public VectorWithTime(double x, double y, double z, long t) {
		super(x,y,z);
		this.time = t;
	}
	
	public VectorWithTime(float x, float y, float z, long t) {
		super(x,y,z);
		this.time = t;
	}
	
	public VectorWithTime(ThreeDVector vector, long time) {
		super(vector.x, vector.y, vector.z);
		this.time = time;
	}
	
	public long getTime() {
		return time;
	}
	
	/**
	 * Drops the timestamp and returns a new vector, not this object.
	 */
	public ThreeDVector getBaseVector() {
		return new ThreeDVector(x, y, z);
	}
	
	@Override
	public VectorWithTime clone() {
		return new VectorWithTime(x, y, z, time);
	}
}
