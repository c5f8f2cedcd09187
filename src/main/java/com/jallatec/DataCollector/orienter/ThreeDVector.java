package com.jallatec.DataCollector.orienter;

import java.util.UUID;

/**
 * Equality is identity, not value. Each instance draws a random hash and equals compares only
 * hashes, so equal coordinates do not make vectors equal.
 */
public class ThreeDVector {
	protected int hash;
	public double x, y, z;

	public ThreeDVector() {
		x = 0;
		y = 0;
		z = 0;
		hash = UUID.randomUUID().hashCode();
	}

	public ThreeDVector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		hash = UUID.randomUUID().hashCode();
	}

	public ThreeDVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		hash = UUID.randomUUID().hashCode();
	}

	public ThreeDVector(float[] a) {
		this.x = a[0];
		this.y = a[1];
		this.z = a[2];
		hash = UUID.randomUUID().hashCode();
	}

    public boolean isValid() {
        return !Double.isNaN(x) && !Double.isNaN(y) && !Double.isNaN(z);
    }

	public float getX() {
		// The getters narrow to float. Callers such as removeOutliers compute with the reduced
		// precision.
		return Double.valueOf(x).floatValue();
	}

	public float getY() {
		return Double.valueOf(y).floatValue();
	}

	public float getZ() {
		return Double.valueOf(z).floatValue();
	}

	public double getMagnitude() {
		return Math.sqrt((x * x) + (y * y) + (z * z));
	}

	public float[] toArr() {
		return new float[] { getX(), getY(), getZ() };
	}

	// rotate about the x axis by angle (radians)
	public void rotateX(double angle) {
		// Both new coordinates are computed from the old values before any are assigned.
		double yp = y * Math.cos(angle) - z * Math.sin(angle);
		double zp = y * Math.sin(angle) + z * Math.cos(angle);
		double xp = x;
		x = xp;
		y = yp;
		z = zp;
	}

	// rotate about the y axis by angle (radians)
	public void rotateY(double angle) {
		double zp = z * Math.cos(angle) - x * Math.sin(angle);
		double xp = z * Math.sin(angle) + x * Math.cos(angle);
		double yp = y;
		x = xp;
		y = yp;
		z = zp;
	}

	// rotate about the z axis by angle (radians)
	public void rotateZ(double angle) {
		double xp = x * Math.cos(angle) - y * Math.sin(angle);
		double yp = x * Math.sin(angle) + y * Math.cos(angle);
		double zp = z;
		x = xp;
		y = yp;
		z = zp;
	}

	// rotates arbitrarily about an axis
	public void rotateArbitrary(double angle, ThreeDVector axis) {
		// The axis is cloned so the caller's vector is not rotated.
		axis = axis.clone();
		// This first aligns the axis with z. Rotating about z clears its x, then rotating about x
		// clears its y. Then it rotates by angle about z and undoes both steps in reverse order.
		double zRotate = axis.zAngleToZeroX();
		axis.rotateZ(zRotate);
		rotateZ(zRotate);
		double xRotate = axis.xAngleToZeroY();
		rotateX(xRotate);
		rotateZ(angle);
		rotateX(-xRotate);
		rotateZ(-zRotate);
	}

	// gets the angle needed to rotate the y of current to zero about the x axis
	public double xAngleToZeroY() {
		// Rotating about x by this angle makes y zero, since y*cos - z*sin = 0.
		return Math.atan2(y, z);
	}

	public double yAngleToZeroZ() {
		return Math.atan2(z, x);
	}

	public double zAngleToZeroX() {
		return Math.atan2(x, y);
	}

	public double zAngleToZeroY() {
		return Math.atan2(-y, x);
	}

	// returns current vector minus v
	public ThreeDVector subtract(ThreeDVector v) {
		ThreeDVector out = new ThreeDVector();
		out.x = x - v.x;
		out.y = y - v.y;
		out.z = z - v.z;
		return out;
	}

	// returns the sum of current vector and v
	public ThreeDVector add(ThreeDVector v) {
		ThreeDVector out = new ThreeDVector();
		out.x = x + v.x;
		out.y = y + v.y;
		out.z = z + v.z;
		return out;
	}

	// adds v to current vector
	public void addToThis(ThreeDVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	// returns the unit vector of this
	public ThreeDVector getUnitVector() {
		double mag = getMagnitude();
		ThreeDVector out = new ThreeDVector();
		// A zero vector yields (0, 1, 0) instead of NaN, which matches the builder's default
		// forward vector.
		if (mag != 0) {
			out.x = x / mag;
			out.y = y / mag;
			out.z = z / mag;
		} else {
			out.x = 0;
			out.y = 1;
			out.z = 0;
		}

		return out;
	}

	// takes the cross product with the other vector
	public ThreeDVector cross(ThreeDVector v) {
		ThreeDVector out = new ThreeDVector();
		out.x = (y * v.z) - (z * v.y);
		out.y = (z * v.x) - (x * v.z);
		out.z = (x * v.y) - (y * v.x);
		return out;
	}

	// gives the dot product of the vector on v
	public double dot(ThreeDVector v) {
		return (x * v.x) + (y * v.y) + (z * v.z);
	}

	// dilate the vector by the number
	public ThreeDVector times(double d) {
		ThreeDVector out = new ThreeDVector();
		out.x = x * d;
		out.y = y * d;
		out.z = z * d;
		return out;
	}

	// gives the angle between two vectors in radians (0 to pi)
	public double radiansBetween(ThreeDVector v) {
		double thisMag = getMagnitude();
		double vMag = v.getMagnitude();
		if ((thisMag == 0) || (vMag == 0)) {
			// If either vector has zero length, the angle is reported as 0.
			return 0;
		}
		return Math.acos(Math.max(-1.0, Math.min(1.0, dot(v) / (thisMag * vMag))));
	}

	@Override
	public ThreeDVector clone() {
		// The copy gets a new hash, so it is never equal to this.
		return new ThreeDVector(x, y, z);
	}

	public void printVector() {
		System.out.println(toString());
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}

	public String degreeString() {
		double m = getMagnitude();
		if (m == 0) {
			return "0, 0";
		} else {
			// Both parts are in radians: the azimuth in the x-y plane, then the angle from +z.
			return Math.atan2(y, x) + ", " + Math.acos(z / m);
		}
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object v) {
		if (v instanceof ThreeDVector) {
			return v.hashCode() == hash;
		} else {
			return false;
		}
	}

}
