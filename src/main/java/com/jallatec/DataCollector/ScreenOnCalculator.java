/*
 * Reports true once 30 calls in a row have seen every axis exactly zero; any nonzero axis restarts
 * the count.
 */
package com.jallatec.DataCollector;

import com.jallatec.DataCollector.sensors.ThreeAxisFields;

public class ScreenOnCalculator {
    private int count = 0;
    private static final int THRESHOLD = 30;

    protected ScreenOnCalculator() {}

    protected void reset() {
        count = 0;
    }

    protected boolean needsScreenOn(ThreeAxisFields<Float> accels) {
        return needsScreenOn(accels.x, accels.y, accels.z);
    }

    protected boolean needsScreenOn(float...accels) {
        for (float accel : accels) if (accel != 0.0f) {
            count = 0;
            return false;
        }
        // The count keeps growing past 30, so each later all-zero call also returns true until
        // reset or a nonzero reading.
        if (++count < THRESHOLD) return false;
        return true;
    }
}
