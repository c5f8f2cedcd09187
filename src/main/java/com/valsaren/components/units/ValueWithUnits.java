package com.valsaren.components.units;

/**
 * A formatted number with its units code (distance: 0 m, 1 km, 2 yd, 3 mi, 4 ft; speed: 0 km/h,
 * 1 mph; time: 0 d, 1 h, 2 min, 3 s; -1 while unset), plus the same value as a number.
 */
public class ValueWithUnits {

    private String value = "";
    private int units = -1;
    private float numberValue;
    private int numberUnits = -1;

    public ValueWithUnits() {
    }

    public ValueWithUnits(String value, int units) {
        this.value = value;
        this.units = units;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public float getNumberValue() {
        return numberValue;
    }

    public void setNumberValue(float numberValue) {
        this.numberValue = numberValue;
    }

    public int getNumberUnits() {
        return numberUnits;
    }

    public void setNumberUnits(int numberUnits) {
        this.numberUnits = numberUnits;
    }
}
