package com.jallatec.DataCollector;

/**
 * Class that calculates if a ride should auto-start.
 */
public class AutoStartCalculator {
    // Speed in KPH that has to be exceeded for a point to count towards the auto start
    private static final float MIN_SPEED_TO_AUTO_START_KPH = 6;
    // Number of consecutive points above that speed needed to auto start
    private static final int SECS_TO_AUTO_START = 5;
    private int count = 0;

    protected AutoStartCalculator() {
    }

    protected void reset() {
        count = 0;
    }

    protected void addPoint(float speed) {
        if (speed > MIN_SPEED_TO_AUTO_START_KPH) {
            ++count;
        } else {
            // A point at or below the threshold breaks the streak.
            count = 0;
        }
    }

    protected boolean shouldStart() {
        // True from the fifth consecutive point above 6 KPH until a slow point or reset.
        return count >= SECS_TO_AUTO_START;
    }
}
