package com.valsaren.android.base.common.units;

import com.valsaren.components.units.UnitsFormatterProvider;

/** The unit systems the app shows values in. */
public final class AppUnitsSystem {

    private AppUnitsSystem() {
    }

    /** 0 metric; any other value counts in yards and miles. */
    public static int getDistanceUnitSystem() {
        return UnitsFormatterProvider.getUnitsFormatterInstance().getDistanceUnitsSystem();
    }
}
