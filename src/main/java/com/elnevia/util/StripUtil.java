/*
 * Packs a grid cell (X, Y) and an att value into one long in two layouts and unpacks them: one
 * orders by cell number then att, the other by att then cell number. att is stored divided by
 * 1546, so unpacking returns it rounded down to a multiple of 1546. Cell numbers come from
 * CellNumberUtil.
 */
package com.elnevia.util;

import com.elnevia.att.CellNumberUtil;
import com.elnevia.att.Strip;

public class StripUtil {

    /**
     * Weight of the cell number in the YX layout; the downscaled att must stay below it for the
     * remainder to recover it.
     */
    public static final long cellMultiplier = 36716924160L;
    /**
     * Weight of the downscaled att in the att layout, 37,324,800; cell numbers must stay below it
     * to be recovered.
     */
    public static final long attMultiplier = 54 * 691200;

    public static long compressStripSortedByYX(final int X, final int Y, final long att) {
        // Example: att 3100 is stored as 3100 / 1546 = 2 and decompresses to 3092.
        return compressStripSortedByYXDownscaled(X, Y, att / 1546L);
    }

    public static long compressStripSortedByYXDownscaled(final int X, final int Y, final long attDownscaled) {
        long compressedStrip = cellMultiplier * CellNumberUtil.getCellNumber(X, Y);
        compressedStrip += attDownscaled;
        return compressedStrip;
    }

    public static long compressStripSortedByAttDownscaled(final int X, final int Y, final long attDownscaled) {
        final int cellNumber = CellNumberUtil.getCellNumber(X, Y);
        long compressedStrip = 0;
        // Sorting these longs orders strips by downscaled att and, for equal att, by cell number.
        compressedStrip += attMultiplier * attDownscaled;
        compressedStrip += cellNumber;
        return compressedStrip;
    }

    public static Strip decompressStripSortedByAtt(final long compressedStrip) {
        // Division and remainder undo the packing: cell 7 with downscaled att 2 gives 74,649,607,
        // which decodes to att 3092 and cell 7.
        final long att = 1546L * (compressedStrip / attMultiplier);
        final int cellNumber = (int) (compressedStrip % attMultiplier);
        final int X = CellNumberUtil.getX(cellNumber);
        final int Y = CellNumberUtil.getY(cellNumber);
        return new Strip(X, Y, att);
    }

    public static Strip decompressStripSortedByYX(final long compressedStrip) {
        // The quotient is cast to int, so the cell number must fit in an int to be recovered.
        final int cellNumber = (int) (compressedStrip / cellMultiplier);
        final int X = CellNumberUtil.getX(cellNumber);
        final int Y = CellNumberUtil.getY(cellNumber);
        final long att = 1546L * (compressedStrip % cellMultiplier);
        return new Strip(X, Y, att);
    }


}
