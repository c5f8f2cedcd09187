/*
 * Keeps a running mean of a set of 3D vectors, updated in place on each add or remove. It can also
 * drop members whose squared distance from that mean exceeds nine times their variance. The
 * methods that change the set are synchronized on the instance.
 */
package com.jallatec.DataCollector.orienter;

import java.util.HashSet;
import java.util.Set;

public class AveragingVector {

	private double x;
	private double y;
	private double z;
	/**
	 * Membership follows ThreeDVector equality, which compares a random hash made for each
	 * instance, so a clone counts as a different vector.
	 */
	private Set<ThreeDVector> vectorSet;

	public AveragingVector() {
		x = 0;
		y = 0;
		z = 0;
		vectorSet = new HashSet<ThreeDVector>();
	}

	// adds a vector and recalculates the average
	public synchronized boolean addVector(ThreeDVector v) {
		if (vectorSet.contains(v)) {
			return false;
		}
		double prevSize = vectorSet.size();
		double newSize = prevSize + 1;
		// Rescales the old mean to the new count: a mean of 2 over one vector, plus a vector of 4,
		// gives 2*(1/2) + 4/2 = 3.
		double ratio = prevSize / newSize;
		x = x * ratio + v.x / newSize;
		y = y * ratio + v.y / newSize;
		z = z * ratio + v.z / newSize;
		vectorSet.add(v);
		return true;
	}

	// removes a vector and recalculates the average
	public synchronized boolean removeVector(ThreeDVector v) {
		if (vectorSet.contains(v)) {
			double prevSize = vectorSet.size();
			double newSize = prevSize - 1;
			if (newSize == 0) {
				x = 0;
				y = 0;
				z = 0;
			} else {
				// Reverses the add: a mean of 3 over two vectors, minus a vector of 4, gives 3*2 -
				// 4/1 = 2.
				double ratio = prevSize / newSize;
				x = x * ratio - v.x / newSize;
				y = y * ratio - v.y / newSize;
				z = z * ratio - v.z / newSize;
			}
			vectorSet.remove(v);
			return true;
		} else {
			return false;
		}
	}

	// gets the average
	public ThreeDVector getVector() {
		return new ThreeDVector(x, y, z);
	}

	// recalculates the set without outliers (squared distance more than nine
	// times the variance, i.e. more than three std away)
	public synchronized void removeOutliers() {
		double sum = 0;
		double originalX = x;
		double originalY = y;
		double originalZ = z;
		for (ThreeDVector v : vectorSet) {
			sum += Math.pow(v.getX() - originalX, 2)
					+ Math.pow(v.getY() - originalY, 2)
					+ Math.pow(v.getZ() - originalZ, 2);
		}
		double variance = sum / (vectorSet.size() - 1);
		Set<ThreeDVector> toRemove = new HashSet<ThreeDVector>();
		for (ThreeDVector v : vectorSet) {
			if (Math.abs((Math.pow(v.getX() - originalX, 2) + Math.pow(v.getY()
					- originalY, 2) + Math.pow(v.getZ() - originalZ, 2))
					/ variance) > 9) {
				toRemove.add(v);
			}
		}
		for (ThreeDVector v : toRemove) {
			removeVector(v);
		}
		// If every vector was removed, the mean was zeroed, so the mean from before filtering is
		// put back.
		if (vectorSet.size() == 0) {
			x = originalX;
			y = originalY;
			z = originalZ;
		}
	}
}
