package com.valsaren.android.base.common.units;

import android.content.Context;

import com.valsaren.android.R;
import com.valsaren.components.units.ValueWithUnits;

/** Texts for formatted values: the value and the name of its units. */
public final class UnitsHelper {

    private static final int[] DISTANCE_UNITS = {R.string.Units_Meters, R.string.Units_Kilometers, R.string.Units_Yards, R.string.Units_Miles, R.string.Units_Feet};
    private static final int[] SPEED_UNITS = {R.string.Units_KilometersPerHour, R.string.Units_MilesPerHour};
    private static final int[] TIME_UNITS = {R.string.Units_Days, R.string.Units_Hours, R.string.Units_Minutes, R.string.Units_Seconds};

    private UnitsHelper() {
    }

    public static int getDistanceUnitStringRes(int units) {
        return get(DISTANCE_UNITS, units);
    }

    public static int getSpeedUnitStringRes(int units) {
        return get(SPEED_UNITS, units);
    }

    public static int getTimeUnitStringRes(int units) {
        return get(TIME_UNITS, units);
    }

    public static String getDistanceString(ValueWithUnits value, Context context) {
        return join(value.getValue(), getDistanceUnitStringRes(value.getUnits()), context);
    }

    public static String getSpeedString(ValueWithUnits value, Context context) {
        return join(value.getValue(), getSpeedUnitStringRes(value.getUnits()), context);
    }

    public static String getDurationString(ValueWithUnits value, Context context) {
        return join(value.getValue(), getTimeUnitStringRes(value.getUnits()), context);
    }

    private static int get(int[] table, int units) {
        return units >= 0 && units < table.length ? table[units] : 0;
    }

    private static String join(String value, int unitsRes, Context context) {
        return unitsRes == 0 ? value : value + " " + context.getString(unitsRes);
    }
}
