/*
 * Estimates forward and sideways axes in the accelerometer's frame from accelerometer samples and
 * GPS fixes, and converts them to a rotation quaternion. addAccelerometer collects samples into
 * the current window. Each addGPS call keeps the five newest fixes and shifts three successive
 * window averages (last, current, next), then runs doAnalysis. When the three newest fixes lie on
 * a line and speed changes moderately, doAnalysis takes the change in average acceleration as
 * forward.
 */
package com.jallatec.DataCollector.orienter;

import android.util.Log;

import com.jallatec.DataCollector.sensors.ThreeAxisFields;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class OrientationBuilder {

	private final String TAG = OrientationBuilder.class.getName();

	/**
	 * This is the largest angle, in radians, allowed between the two GPS displacement steps for
	 * the path to count as straight.
	 */
	protected double FORWARD_THRESHOLD = .035;
	protected double SPEED_THRESHOLD_MIN = 1.99;
	protected double SPEED_THRESHOLD_MAX = 10;

	protected long delayUsed = 0;

	protected LinkedList<VectorWithTime> actualList;
	protected AveragingVector actualAverage;
	protected LinkedList<GPSPoint> gpsList;

	protected ThreeDVector estimatedSideVector;
	protected ThreeDVector estimatedForwardVector;

	protected ThreeDVector currentAverage;
	protected ThreeDVector lastAverage;
	protected ThreeDVector nextAverage;

	public OrientationBuilder() {
		actualList = new LinkedList<VectorWithTime>();
		actualAverage = new AveragingVector();
		gpsList = new LinkedList<GPSPoint>();
		estimatedSideVector = new ThreeDVector(1, 0, 0);
		estimatedForwardVector = new ThreeDVector(0, 1, 0);
		currentAverage = new ThreeDVector(0f, 0f, 0f);
		lastAverage = currentAverage.clone();
		nextAverage = currentAverage.clone();
	}

	public void addGPS(GPSPoint toAdd) {
		gpsList.addFirst(toAdd.clone());
		shiftOut(gpsList);
		// floating window for outlier removed and averaged accelerometer vector
		// windows are shifted
		lastAverage = currentAverage;
		currentAverage = nextAverage;
		// Filtering comes before the read, so nextAverage holds the outlier-free mean of the
		// samples gathered since the previous fix.
		actualAverage.removeOutliers();
		nextAverage = actualAverage.getVector();
		synchronized (this) {
			// Takes the same lock as addAccelerometer, so the window is not reset while a sample
			// is being added.
			actualAverage = new AveragingVector();
			actualList.clear();
		}
		doAnalysis();
	}

	protected void shiftOut(LinkedList<GPSPoint> list) {
		while (list.size() > 5) {
			list.removeLast();
		}
	}

	protected void shiftOut(LinkedList<VectorWithTime> list,
			AveragingVector average) {
		while (list.size() > 0
				&& (list.getFirst().time - 1000) > (list.getLast().time)) {
			average.removeVector(list.removeLast());
		}
	}

	public void addAccelerometer(VectorWithTime toAdd) {
		toAdd = toAdd.clone();
		synchronized (this) {
			actualList.addFirst(toAdd);
			actualAverage.addVector(toAdd);
			shiftOut(actualList, actualAverage);
		}

	}

	protected void doAnalysis() {
		if (gpsList.size() >= 3) {
			int timeWindow = getTimeWindow();
			if (timeWindow > 0) {
				// gps window is three long for the linear algebra
				GPSPoint first = gpsList.getFirst();
				GPSPoint middle = gpsList.get(1);
				GPSPoint last = gpsList.get(2);

				if (inLine(first, middle, last)
						&& isAccelerating(first, middle, last)) {

					// Forward is the newer window average minus the older one, flipped when speed
					// fell, so it points toward rising speed. A zero difference becomes (0, 1, 0).
					estimatedForwardVector = currentAverage.subtract(
							lastAverage).times(
							Math.signum(middle.speed - last.speed))
							.getUnitVector();
					// Side is the unit vector perpendicular to both forward and the older window
					// average.
					estimatedSideVector = estimatedForwardVector.cross(
							lastAverage).getUnitVector();
				}
			}
		}
	}

	protected boolean inLine(GPSPoint a, GPSPoint b, GPSPoint c) {
		double abLat = b.lat - a.lat;
		double abLon = b.lon - a.lon;
		double bcLat = c.lat - b.lat;
		double bcLon = c.lon - b.lon;
		// if there is no distance between the points leave
		if (((abLat == 0) && (abLon == 0)) || ((bcLat == 0) && (bcLon == 0))) {
			return false;
		}
		// find angle between the three points and if they are all on the same
		// line then do stuff with the accelerometer
		ThreeDVector abVector = new ThreeDVector(abLat, abLon, 0);
		ThreeDVector bcVector = new ThreeDVector(bcLat, bcLon, 0);
		return abVector.radiansBetween(bcVector) < FORWARD_THRESHOLD;
	}

	protected boolean isAccelerating(GPSPoint a, GPSPoint b, GPSPoint c) {
		if ((a.speed == 0) || (b.speed == 0) || (c.speed == 0)) {
			return false;
		}
		// Only the older pair of fixes is compared: speeds of 12 and 15 give a change of 3, which
		// is inside the range.
		double speed = Math.abs(b.speed - c.speed);
		return (speed > SPEED_THRESHOLD_MIN && speed < SPEED_THRESHOLD_MAX);
	}

	public ThreeDVector[] getOrientationMatrix() {
		ThreeDVector[] output = new ThreeDVector[] { estimatedSideVector,
				estimatedForwardVector,
				estimatedSideVector.cross(estimatedForwardVector) };
		return output;
	}

	// converts the orientation matrix to a quaternion and returns its vector part
	public ThreeAxisFields<Float> getRotVec() {
		double[] q = new double[4];
		ThreeDVector[] m = getOrientationMatrix();
		Log.d(TAG, Arrays.toString(m));
		double r;
		// Row m[i] is row i of the matrix, and the branch follows the trace or the largest
		// diagonal entry so that S stays away from zero. For the initial identity, tr = 3, S = 2
		// and q = (1, 0, 0, 0).
		double tr = m[0].x + m[1].y + m[2].z;
		if (tr > 0) {
			double S = Math.sqrt(tr + 1.0);
			q[0] = S * 0.5;
			S = 0.5 / S;
			q[1] = (m[2].y - m[1].z) * S;
			q[2] = (m[0].z - m[2].x) * S;
			q[3] = (m[1].x - m[0].y) * S;
		} else if ((m[0].x > m[1].y) && (m[0].x > m[2].z)) {
			double S = Math.sqrt(1.0 + m[0].x - m[1].y - m[2].z);
			q[0] = (m[2].y - m[1].z) * (0.5 / S);
			q[1] = S * 0.5;
			S = 0.5 / S;
			q[2] = (m[0].y + m[1].x) * S;
			q[3] = (m[2].x + m[0].z) * S;
		} else if (m[1].y > m[2].z) {
			double S = Math.sqrt(1.0 - m[0].x + m[1].y - m[2].z);
			q[0] = (m[0].z - m[2].x) * (0.5 / S);
			q[1] = (m[0].y + m[1].x) * (0.5 / S);
			q[2] = 0.5 * S;
			S = 0.5 / S;
			q[3] = (m[1].z + m[2].y) * S;
		} else {
			double S = Math.sqrt(1.0 - m[0].x - m[1].y + m[2].z);
			q[0] = (m[1].x - m[0].y) * (0.5 / S);
			q[1] = (m[0].z + m[2].x) * (0.5 / S);
			q[2] = (m[1].z + m[2].y) * (0.5 / S);
			q[3] = 0.5 * S;
		}
		// Normalises q and flips its sign so the scalar part q[0] is non-negative, which picks one
		// of the two equivalent quaternions.
		r = Math.sqrt(q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3])
				* (q[0] < 0 ? -1 : 1);
		for (int i = 0; i < 4; i++) {
			q[i] = q[i] / r;
		}
		r = Math.sqrt(1.0 - q[0] * q[0]);
		return new ThreeAxisFields<Float>((float) q[1],
				(float) q[2], (float) q[3]);

	}

	// gives me the window in ms that I am using as a "time" for calculations
	protected int getTimeWindow() {
		// Averages the gaps between consecutive fixes, each taken as prev minus current because
		// the list is newest-first. Times of 3000, 2000 and 1000 give (1000 + 1000) / 2 = 1000.
		int total = 0;

		if (gpsList.size() > 1) {
			Iterator<GPSPoint> time = gpsList.iterator();
			GPSPoint prev = time.next();
			GPSPoint current = time.next();
			while (current != null) {
				total += prev.time - current.time;
				prev = current;
				if (time.hasNext()) {
					current = time.next();
				} else {
					current = null;
				}
			}
			return total / (gpsList.size() - 1);
		} else {
			return 0;
		}
	}
}
