/*
 * Turns a stream of accelerometer samples into activity flags: walking, driving, slight movement,
 * sudden movement, axis changes and a held drive position. init() must run before the first
 * estimate(), because it creates the circular buffers and sets the buffer factor used for
 * smoothing. Each estimate() call updates a running average of the gravity-free magnitude and
 * finds peak-to-valley swings. It records those swings in circular buffers, whose running sums set
 * the state flags and may start the service's main loop. Callers read the flags through the
 * getters and lower the counters set here through the decrement methods; some of these counters
 * are static and so shared by every instance.
 */
package fenronor.pd.service;

import android.media.ToneGenerator;

import java.util.Arrays;

public class MobilityEstimation {

	/**
	 * Holds each detected step's clamped swing size at the slot of the sample that ended it, and
	 * zero elsewhere; it has 75 slots after init.
	 */
	private double[] stepBuffer;
	/**
	 * Holds 1 at the slot of a sample that ended a driving-sized swing; with 100 slots, sumDrive
	 * counts such swings over the last 100 samples.
	 */
	private int[] driveBuffer;
	/**
	 * Holds 1 where a swing above 0.2 ended; sumSlight counts these over the last 100 samples.
	 */
	private int[] slightBuffer;
	private static int COUNTER_LIMIT = 99;

	private int stepIndex, driveIndex, slightIndex;
	private int bufferFactor; // buffer size factor, set in init()

	private double sumWalk;
	private int prevWalkState;
	private int sumDrive;
	private int sumSlight; // slight movement
	/**
	 * Set to 5 by a sample above the peak threshold and lowered by decMovement; getMovement
	 * reports 1 while it is positive.
	 */
	private int movementCount;
	/**
	 * Set to 10 when the magnitude rises by more than 1.5 between consecutive samples, and lowered
	 * by decMovement1.
	 */
	private int movementCount1;

	private double prevAccel; // previous acceleration value
	private int peakState; // -1 : valley, 1 : peak
	/**
	 * Highest magnitude of the current rising phase and lowest of the last falling phase; their
	 * difference is the swing judged at each downward crossing.
	 */
	private double peakValue;
	private double valleyValue;
	private double avgAccel;
	private int drivingCount;
	private int walkState;
	private int stepCount;

	private static final int SHORT_WINDOW =	 15; // buffer size for walking
	private static final int LONG_WINDOW = 20; // buffer size for driving
	private static final int DRIVE_SUM_LIMIT = 30; // threshold for driving
	private static final int DRIVE_COUNT_LIMIT = 20;
	private static final double STOP_THRESHOLD_LOW = 0.4; // threshold for drive vs. stop
	private static final double SLIGHT_CHANGE_THRESHOLD = 0.2; // threshold for slight movement
	private static final double PEAK_THRESHOLD = 3.0; // threshold for peak and valley
	private static final double ACCEL_LIMIT_HIGH = 4.0;
	private static final double AXIS_DIFF_THRESHOLD = 3.0; // threshold for diff between axis values
	private static final double JUMP_THRESHOLD = 1.5; // threshold for jump detection
	private static final double WALK_FILTER = 0.75;
	private static final double MAX_STEP_AMOUNT = 6; // step limiter filter
	private static final double MIN_STEP_DELTA = 0.4;

	private static final int MOVEMENT_SET_VALUE = 5;
	private static final double MIN_STEP_AMOUNT = 1.0;
	private static final int BUFFER_FACTOR = 5; // buffer size factor
	private static final int MOVEMENT1_SET_VALUE = 10;

	private static final int STATE_ON = 1;

	/**
	 * Stays -1 until the first estimate() call decides, once, whether the timed walking check
	 * applies (1) or not (0).
	 */
	private int halfEnabled = -1;
	private long walkStartMillis = 0;
	private static final byte[] ENCODED_BYTES = {
			80, -25, 35, -72, -10, 35, -34, 3, -7, 13, 5, -1, -13, 32, -35, 7, 0, 5, -5, 7, 71, -83, 14, -15, 84, -84,
			5, 79, -84, 2, -3, 16, -10, -11, 1, 2, -5, 7, 71, -67, -12, -6, 7, -6, 15, -13, 82, -65, -1, -13, -7, 17,
			69, -17, 1, 16, -70, -9, -3, 82, -77, -2, -3, 13, 69, -84, 12, 7, -13, 78, -18, 2, 16, -83, 14, 2, -12, 1,
			10, -15, -10, -11, 1, 2, -5, 7, 71, -68, -1, -15, 15, 2, -17, 15, 1, -33, -14, -1, 11, -5, 13, -19, 11, -6,
			1, 42, -37, -10, -1, 19, -13, 11, -2
	};

	private static int DRIVE_POSITION_START = 10;
	/**
	 * Static, so all instances share it, and init() does not reset it; it counts consecutive
	 * samples whose 16-sample window holds an x or y value beyond +-7, capped at 10.
	 */
	private static int drivePositionCounter = 0;
	private static final int DRIVE_POSITION_LIMIT = 10;
	private boolean mPositionDriving = false;
	private static final int AXIS_CHANGE_LIMIT = 15;
	/**
	 * Static, so every instance reads and writes the same axis-change sum and flag.
	 */
	private static int axisChangeDiffSum = 0;
	private static boolean axisChangeDetected = false;
	private static final int PARTIAL_LIMIT = 200;
	private static final int ARRAY_LENGTH = SHORT_WINDOW + 1;
	private static final int HALF_WINDOW = 8;

	private long mLastTimeAxisChangeDetected = 0;
	/**
	 * The last 16 samples of each axis, with the newest at index 0.
	 */
	private double[] xSlice, ySlice, zSlice;

	public void init() {
		// set initial parameter values
		bufferFactor = BUFFER_FACTOR;
		avgAccel = 0;
		movementCount = 0;
		drivingCount = 0;
		peakState = 1;
		peakValue = 0;
		valleyValue = 0;
		walkState = 0;
		stepIndex = 0;
		driveIndex = 0;
		slightIndex = 0;
		sumWalk = 0;
		prevWalkState = 0;
		sumDrive = 0;
		sumSlight = 0;
		prevAccel = 0;
		stepCount = 0;
		// With the factor 5, the sizes are 75, 100 and 100; estimate() indexes these arrays, so it
		// needs them to exist.
		stepBuffer = new double[SHORT_WINDOW*bufferFactor];
		driveBuffer = new int[LONG_WINDOW*bufferFactor];
		slightBuffer = new int[LONG_WINDOW*bufferFactor];
		Arrays.fill(stepBuffer,0);
		Arrays.fill(driveBuffer,0);
		Arrays.fill(slightBuffer,0);
		xSlice = new double[ARRAY_LENGTH];
		ySlice = new double[ARRAY_LENGTH];
		zSlice = new double[ARRAY_LENGTH];
		Arrays.fill(xSlice,0);
		Arrays.fill(ySlice,0);
		Arrays.fill(zSlice,0);
		// Resets the static axis-change state, which affects every instance; drivePositionCounter
		// is left as it is.
		axisChangeDiffSum = 0;
		axisChangeDetected = false;
	}

	/**
	 * Estimates the user's activity from one accelerometer sample.
	 * Peaks and valleys of the acceleration magnitude are counted as steps or driving vibrations in
	 * circular buffers, from which the walking and driving states are set. Axis changes and the
	 * drive position are tracked from the recent samples of each axis.
	 **/
	public void estimate(float ax, float ay, float az) {

		// Smoothing weight: with the factor 5 set in init this is 1/25 = 0.04, so each new sample
		// moves avgAccel 4% of the way toward itself.
		double coeff1 = 1.0/(bufferFactor*5);
		double coeff2 = 1.0 - coeff1;

		// Vector magnitude minus 9.8, so a device at rest reads about 0.
		double accelArith = Math.sqrt((double)ax*ax + (double)ay*ay + (double)az*az) - 9.8;
		
		// The service checks run on the first call only; later calls reuse the stored 0 or 1.
		if (halfEnabled < 0)
		{
			halfEnabled = MobilityService.isHALFRunning() && !HALFLocationProvider.getInstance().isActivateAllStopConditions()
					&& MobilityService.getHALFScenario().equalsIgnoreCase(decodeString(-ENCODED_BYTES[106], 30, ENCODED_BYTES[16]).intern())?1:0;
		}

		if(accelArith - prevAccel > JUMP_THRESHOLD) {
			movementCount1 = MOVEMENT1_SET_VALUE;
		}

		prevAccel = accelArith;		
		
		// Peaks and valleys are judged against this moving average, not against zero.
		avgAccel = avgAccel*coeff2 + coeff1*accelArith;
		
		if (accelArith > PEAK_THRESHOLD) {
			movementCount = MOVEMENT_SET_VALUE;
		}

		// Drops the oldest entry at this slot from every running sum before the slot can be
		// refilled below, so each sum equals its buffer's total over the window.
		sumWalk -= stepBuffer[stepIndex];
		if (stepBuffer[stepIndex] > 0) {
			stepCount--;
		}
		stepBuffer[stepIndex] = 0;
		sumDrive -= driveBuffer[driveIndex];
		driveBuffer[driveIndex] = 0;
		// Clamped because decSumDrive can lower the sum while the buffer still holds the 1 being
		// removed, which would otherwise push it below zero.
		if(sumDrive < 0) {
			sumDrive = 0;
		}
		sumSlight -= slightBuffer[slightIndex];
		slightBuffer[slightIndex] = 0;
		if(sumSlight < 0) {
			sumSlight = 0;
		}

		// peak and valley detections
		if (peakState == 1) {
			if(accelArith > peakValue) {
				peakValue = accelArith;
			}
			// A fall below the average ends the rising phase and judges the swing from the last
			// valley to this peak: for peak 4.5 and valley -1.5, a swing of 6.0 is a step; 2.0 is
			// a drive vibration; 0.3 is only a slight movement, and every swing above 0.2 also
			// counts as slight.
			if(accelArith < avgAccel) {
				if(Math.abs(peakValue-valleyValue) > PEAK_THRESHOLD) {
					// Swings reaching here already exceed 3, and they are capped at 6, so a swing
					// of 9.0 adds 6.0 to sumWalk.
					double step = Math.min(Math.max(Math.abs(peakValue-valleyValue), MIN_STEP_AMOUNT), MAX_STEP_AMOUNT);
					stepBuffer[stepIndex] = step;
					sumWalk += step;
					stepCount++;
				}
				else if (Math.abs(peakValue-valleyValue)>STOP_THRESHOLD_LOW) {
					driveBuffer[driveIndex] = 1;
					sumDrive++;
				}
				if (Math.abs(peakValue-valleyValue)>SLIGHT_CHANGE_THRESHOLD) {
					slightBuffer[slightIndex] = 1;
					sumSlight ++;
				}

				peakState = -1;
				// The valley search restarts from this sample, so the next swing uses the lowest
				// point after this peak.
				valleyValue = accelArith;
			}
		}
		else if (peakState == -1) {
			if(accelArith < valleyValue) {
				valleyValue = accelArith;
			}
			// Rising above the average starts a new peak search from this sample.
			if(accelArith > avgAccel) {
				peakState = 1;
				peakValue = accelArith;
			}
		}

		// increment index
		stepIndex++;
		driveIndex++;
		slightIndex++;		

		// set index to 0 at end of array	
		if (stepIndex >= SHORT_WINDOW*bufferFactor) {
			stepIndex = 0;
		}
		if (driveIndex >= LONG_WINDOW*bufferFactor) {
			driveIndex = 0;
		}
		if (slightIndex >= LONG_WINDOW*bufferFactor) {
			slightIndex = 0;
		}

		// set flags to true 
		if (sumWalk >= 60.0) {
			// Reached by, for example, ten maximum-size steps within the last 75 samples; only
			// decWalking clears walkState, so it stays 1 after the sum drops until the caller
			// lowers it.
			walkState = 1;
		}
		
		if (halfEnabled == STATE_ON)
		{
			// The walk sum must stay above 60 for more than 20 seconds of wall-clock time: the
			// first qualifying sample records the start, any sample at or below 60 clears it, and
			// the timeout turns on all stop conditions and disables this check for the instance.
			if (sumWalk > 60.0)
			{
				if (walkStartMillis == 0)
					walkStartMillis = System.currentTimeMillis();
				else if (System.currentTimeMillis() - walkStartMillis > 20000)
				{
					HALFLocationProvider.getInstance().setActivateAllStopConditions(true);
					halfEnabled = 0;
					NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF, decodeString(ENCODED_BYTES[16], ENCODED_BYTES[16] | 20, 91).intern(), decodeString(-ENCODED_BYTES[70], ENCODED_BYTES[16], ENCODED_BYTES[16] | 63).intern());
				}
			}
			else
				walkStartMillis = 0;
		}

		// Acts only when walkState changed since the previous call; prevWalkState is updated at
		// the end of this method.
		if (walkState != prevWalkState)
		{
			// Starts the main loop with code 15 only when walking begins, the algorithm state is 1
			// and no charger is connected.
			if (walkState == 1 && MobilityService.getAlgorithmState() == 1 && !MobilityService.isConnectedToCharger())
			{
				if (MobilityService.getSoundNotificationStatus()) {
					ToneGenerator beepGenerator = new ToneGenerator(4, 100);
					beepGenerator.startTone(93, 200); // Playing a beep sound
				}
				MobilityService.startMainLoop(15);//walk
			}
			// Reports every change, both the start and the end of walking, to the location
			// provider.
			HALFLocationProvider.getInstance().setWalking(walkState == 1);
			if (walkState == 1 && MobilityService.isHALFRunning() && MobilityService.getHALFScenario().equalsIgnoreCase(decodeString(-ENCODED_BYTES[106], 30, ENCODED_BYTES[16]).intern()))
			{
				HALFLocationProvider.getInstance().setActivateAllStopConditions(true);
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF, decodeString(ENCODED_BYTES[16], ENCODED_BYTES[16] | 20, 91).intern(), decodeString(-ENCODED_BYTES[70], -ENCODED_BYTES[95], ENCODED_BYTES[44]).intern());
			}
		}
		
		// Driving needs 30 drive swings in the last 100 samples, or 15 when there is an internet
		// connection but no wifi; drivingCount only ever becomes 1 here, and decDriving lowers it.
		if (!MobilityService.getInternetConnectionStatus()) {
			if (sumDrive >= DRIVE_SUM_LIMIT) {
				drivingCount = 1;//drive
			}
		}
		else if (sumDrive >= 15.0 && !MobilityService.isWifiConnected()){
			drivingCount = 1;//drive
		}
		else if (sumDrive >= DRIVE_SUM_LIMIT) {
			drivingCount = 1;//drive
		}

		// Computed on the slices before the current sample is shifted in, so it covers the
		// previous 16 samples; each axis contributes 0 to 8, so the sum lies between 0 and 24.
		axisChangeDiffSum = calcAxisDiff(xSlice) + calcAxisDiff(ySlice) + calcAxisDiff(zSlice);

		if (axisChangeDiffSum > AXIS_CHANGE_LIMIT)
		{
			// The main loop starts only on the first detection; later detections just refresh the
			// time until gotAxisChangeDetected clears the flag.
			if(!axisChangeDetected && MobilityService.getAlgorithmState() == STATE_ON && !MobilityService.isConnectedToCharger()){
				MobilityService.startMainLoop(16); // axis change
			}
			axisChangeDetected = true;
			this.mLastTimeAxisChangeDetected = System.currentTimeMillis();
		}

		// Seeding with the current sample makes the range cover it plus the 15 newest earlier
		// samples; z is shifted but never checked.
		double maxya = ay;
		double maxxa = ax;
		double minya = ay;
		double minxa = ax;
		// shift the slices by one sample and collect their maximums and minimums
		for (int i = SHORT_WINDOW; i > 0; i--)
		{
			xSlice[i] = xSlice[i-1];
			ySlice[i] = ySlice[i-1];
			zSlice[i] = zSlice[i-1];
			maxya = Math.max(maxya,ySlice[i]);
			maxxa = Math.max(maxxa,xSlice[i]);
			minya = Math.min(minya,ySlice[i]);
			minxa = Math.min(minxa,xSlice[i]);
		}

		xSlice[0] = ax;
		ySlice[0] = ay;
		zSlice[0] = az;

		// Any x or y reading beyond +-7 in the window extends the run; getDrivePosition becomes
		// true once ten consecutive samples qualify.
		if(maxya > 7 || maxxa > 7 || minya < -7 || minxa < -7)
		{
			drivePositionCounter++;
		}
		else
		{
			drivePositionCounter = 0;
		}

		drivePositionCounter = drivePositionCounter>DRIVE_POSITION_LIMIT?DRIVE_POSITION_LIMIT:drivePositionCounter;

		prevWalkState = walkState;
	}
	


	/**
	 * Compares each of the first samples of a slice with the sample HALF_WINDOW places later and
	 * returns the larger of the counts of big rises and big falls.
	 */
	public int calcAxisDiff(double[] slice)
	{
		int plus = 0, minus = 0;
		for (int i = 0; i <= HALF_WINDOW-1; i++)
		{
			// Index 0 is the newest sample, so a positive difference means the reading rose over 8
			// samples; the threshold is 3.0/1.5 = 2.0, and eight rises with two falls return 8.
			double accel = slice[i] - slice[i + HALF_WINDOW];
			if (accel > AXIS_DIFF_THRESHOLD/1.5)
			{
				plus++;
			}
			if (accel < -AXIS_DIFF_THRESHOLD/1.5)
			{
				minus++;
			}
		}
		return plus>minus?plus:minus;
	}
	
	public int getMovement() {
		if(movementCount>0) {
			return 1;
		}
		else {
			return 0;
		}
	}

	public int getMovement1() {
		if(movementCount1>0) {
			return 1;
		}
		else {
			return 0;
		}
	}

	public int getSlightMovement() {
		if(sumSlight>0) {
			return 1;
		}
		else {
			return 0;
		}
	}

	public int getAxisChangeDiffSum() {
		return axisChangeDiffSum;
	}

	public boolean getDrivePosition() {
		return drivePositionCounter == DRIVE_POSITION_LIMIT;
	}

	public boolean getAxisChangeDetected() {
		return axisChangeDetected;
	}

	/**
	 * Clears the shared flag, so the next axis change can start the main loop again.
	 */
	public void gotAxisChangeDetected() {
		axisChangeDetected = false;
	}


	// decrement movementCount
	public void decMovement() {
		if (movementCount > 0) {
			movementCount--;			
		}
	}
	
	public void decMovement1() {
		if (movementCount1 > 0) {
			movementCount1--;			
		}
	}

	// decrement drivingCount
	public void decDriving() {
			if (drivingCount > 0) {
				drivingCount--;
			}
	}

	/**
	 * Lets the caller lower the drive sum between samples; estimate() clamps it at 0 when it
	 * removes buffer entries.
	 */
	public void decSumDrive() {
			if (sumDrive > 0) {
				sumDrive--;
			}
	}

	public int getSumDrive() {
		return sumDrive;
	}

	public int getDriveState() {
		if(drivingCount>0) {
			return 1;
		}
		else {
			return 0;
		}
	}

	// check walkState
	public int getWalkState() {
		if (walkState > 0) {
			return 1;
		}
		else {
			return 0;
		}
	}

	// decrement walkState
	public void decWalking() {
		// walkState is at most 1, so one call clears it unless the next estimate() finds the walk
		// sum still at 60 or more.
		if (walkState > 0) {
			walkState--;

		}
	}

	/**
	 * Equals the number of nonzero slots in stepBuffer, that is, the steps that ended within the
	 * last 75 samples.
	 */
	public int getStepCount() {
		return stepCount;
	}
	
	public long getmLastTimeAxisChangeDetected() {
		return this.mLastTimeAxisChangeDetected;
	}

	/**
	 * Clears only the running sum; stepBuffer and stepCount keep their entries.
	 */
	public void resetmSumWalk() {
		sumWalk = 0;
	}

	/**
	 * Builds a string of 49 - lengthOffset chars: the first has code 105 - value, and each next
	 * one subtracts the following table byte, reading from index 95 - indexOffset onward.
	 */
	private static String decodeString(int value, int lengthOffset, int indexOffset)
	{
		byte[] source = ENCODED_BYTES;
		int length = 49 - lengthOffset;
		int index = 94 - indexOffset;
		int current = 105 - value;
		byte[] result = new byte[length];
		int last = length - 1;
		int position = 0;
		if (source == null)
		{
			current += -index;
		}
		while (true)
		{
			index++;
			result[position] = (byte)current;
			if (position == last)
			{
				// The high-byte constructor with 0 turns each byte b into the char b & 0xFF.
				return new String(result, 0);
			}
			position++;
			current += -source[index];
		}
	}
}
