package com.elnevia.att;

/**
 * A strip starting at cell (X, Y), and the upscaled att at its start.
 */
public class Strip extends XYPair {

    public Strip(int X, int Y, long att) {
        super(X, Y, att);
    }
}
