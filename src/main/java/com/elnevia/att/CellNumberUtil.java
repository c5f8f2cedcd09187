package com.elnevia.att;

/**
 * Numbers the 8640 x 4320 cells row by row: cell number = Y * 8640 + X.
 */
public class CellNumberUtil {
    private static final int SIZE_X = 8640;

    public static int getCellNumber(int X, int Y) {
        return Y * SIZE_X + X;
    }

    public static int getX(int cellNumber) {
        return cellNumber % SIZE_X;
    }

    public static int getY(int cellNumber) {
        return cellNumber / SIZE_X;
    }
}
