package com.valsaren.android.in_car.preferences.utils;

import com.valsaren.android.base.common.units.AppUnitsSystem;

import evtavo.ValsarenSettings;

/**
 * Copies and compares vehicle parameters, and turns metres and km/h into the shown units and
 * back: metres and km/h in the metric system, else yards and mph.
 */
public final class VehicleParametersUtils {

    private static final float METERS_PER_YARD = 0.9144f;
    private static final float KILOMETERS_PER_MILE = 1.609344f;

    private VehicleParametersUtils() {
    }

    public static ValsarenSettings.VehicleParameters clone(ValsarenSettings.VehicleParameters p) {
        ValsarenSettings.VehicleParameters c = new ValsarenSettings.VehicleParameters();
        c.heightInMeters = p.heightInMeters;
        c.lengthInMeters = p.lengthInMeters;
        c.turningRadiusInMeters = p.turningRadiusInMeters;
        c.widthInMeters = p.widthInMeters;
        c.weightInKg = p.weightInKg;
        c.weightPerAxleInKg = p.weightPerAxleInKg;
        c.maximalSpeedInKmH = p.maximalSpeedInKmH;
        c.numberOfAxles = p.numberOfAxles;
        c.cargoType = p.cargoType;
        return c;
    }

    public static boolean equals(ValsarenSettings.VehicleParameters a, ValsarenSettings.VehicleParameters b) {
        return a.heightInMeters == b.heightInMeters && a.lengthInMeters == b.lengthInMeters
                && a.turningRadiusInMeters == b.turningRadiusInMeters && a.widthInMeters == b.widthInMeters
                && a.weightInKg == b.weightInKg && a.weightPerAxleInKg == b.weightPerAxleInKg
                && a.maximalSpeedInKmH == b.maximalSpeedInKmH && a.numberOfAxles == b.numberOfAxles
                && a.cargoType == b.cargoType;
    }

    private static boolean metric() {
        return AppUnitsSystem.getDistanceUnitSystem() == 0;
    }

    public static float convertFromMeters(float meters) {
        return metric() ? meters : meters / METERS_PER_YARD;
    }

    public static float convertToMeters(float value) {
        return metric() ? value : value * METERS_PER_YARD;
    }

    public static float convertFromKilometersPerHour(float kmh) {
        return metric() ? kmh : kmh / KILOMETERS_PER_MILE;
    }

    public static float convertToKilometersPerHour(float value) {
        return metric() ? value : value * KILOMETERS_PER_MILE;
    }
}
