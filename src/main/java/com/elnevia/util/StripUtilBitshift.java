/*
 * Uses the same two strip layouts as StripUtil, except that the att-ordered layout uses bit fields
 * instead of multiplication. The downscaled att sits from bit 27 upward, X in bits 13 to 26 and Y
 * in bits 0 to 12. The YX layout and both constants match StripUtil's.
 */
package com.elnevia.util;

import com.elnevia.att.CellNumberUtil;
import com.elnevia.att.Strip;

public class StripUtilBitshift {

    public static final long cellMultiplier = 36716924160L;
    public static final long attMultiplier = 54 * 691200;

    public static long compressStripSortedByYX(final int X, final int Y, final long att) {
        // att / 1546 truncates, so unpacking returns att rounded down to a multiple of 1546.
        return compressStripSortedByYXDownscaled(X, Y, att / 1546L);
    }

    public static long compressStripSortedByYXDownscaled(final int X, final int Y, final long attDownscaled) {
        long compressedStrip = cellMultiplier * CellNumberUtil.getCellNumber(X, Y);
        compressedStrip += attDownscaled;
        return compressedStrip;
    }

    public static final long compressStripSortedByAttDownscaled(final int X, final int Y, final long attDownscaled) {
        long compressedStrip = attDownscaled << 27; // att downscaled in the upper bits
        // X must be below 16384 and Y below 8192, or the fields overlap and unpack wrongly.
        compressedStrip += X << 13; // X uses 14 bits
        compressedStrip += Y; // Y uses 13 bits
        return compressedStrip;
    }

    public static final Strip decompressStripSortedByAtt(final long compressedStrip) {
        // Example: X 3, Y 5 and downscaled att 2 pack to 268,460,037; shifting right by 27 gives
        // 2, so att 3092, the mask gives X 3 and the low 13 bits give Y 5.
        final long att = 1546L * (compressedStrip >> 27);
        final int X = (int) (((compressedStrip) & 0x7FFE000L) >> 13);
        final int Y = (int) (((compressedStrip) & 0x1FFFL));
        return new Strip(X, Y, att);
    }

    public static Strip decompressStripSortedByYX(final long compressedStrip) {
        // Same division as StripUtil, so the cell number must fit in an int.
        final int cellNumber = (int) (compressedStrip / cellMultiplier);
        final int X = CellNumberUtil.getX(cellNumber);
        final int Y = CellNumberUtil.getY(cellNumber);
        final long att = 1546L * (compressedStrip % cellMultiplier);
        return new Strip(X, Y, att);
    }


}
