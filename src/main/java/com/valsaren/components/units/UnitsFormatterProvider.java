package com.valsaren.components.units;

/** The app's one UnitsFormatter; its unit systems are the ones shown everywhere. */
public final class UnitsFormatterProvider {

    private static final UnitsFormatter INSTANCE = new UnitsFormatter();

    private UnitsFormatterProvider() {
    }

    public static UnitsFormatter getUnitsFormatterInstance() {
        return INSTANCE;
    }
}
