package com.valsaren.android.base.common.utils;

/**
 * Coordinates are stored in whole millionths of a degree.
 */
public final class LocationFormatter {
    private static final double FACTOR = 1e6;

    private LocationFormatter() {
    }

    public static double toDatabaseFormat(double degrees) {
        return Math.round(degrees * FACTOR);
    }

    public static double fromDatabaseFormat(double value) {
        return value / FACTOR;
    }
}
