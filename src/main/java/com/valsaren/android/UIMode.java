package com.valsaren.android;

/**
 * The two looks of the app: the regular phone screens and the large in-car screens.
 */
public enum UIMode {
    Regular,
    InCar
}
