package com.elnevia.att;

/**
 * A strip starting at cell (X, Y), and the upscaled att at its start.
 */
public class Strip {
    private final int X;
    private final int Y;
    private final long att;

    public Strip(int X, int Y, long att) {
        this.X = X;
        this.Y = Y;
        this.att = att;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public long getAtt() {
        return att;
    }
}
