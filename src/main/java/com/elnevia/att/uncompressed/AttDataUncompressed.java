package com.elnevia.att.uncompressed;

import com.elnevia.att.XYPair;
import com.elnevia.att.attdata.IAttData;

import java.io.Serializable;

/**
 * AttDataUncompressed
 *
 * Implementation of IAttData backed by a 2 dimensional array of longs.
 * getAtt(int X, int Y) is a direct array lookup.
 * getXYPair(long att) is not supported and returns null.
 */

public class AttDataUncompressed implements Serializable, IAttData {

    private final int sizeX;
    private final int sizeY;

    /**
     * Indexed as data[X][Y]. Every row is allocated up front, so any in-range cell reads 0 until
     * it is set.
     */
    private long data[][];



    public AttDataUncompressed(int sizeX, int sizeY) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;

        this.data = new long[sizeX][];

        for (int X = 0; X < sizeX; X++) {
            data[X] = new long[sizeY];
        }
    }

    public void addEntry (int X, int Y, long attractiveness) {
        data[X][Y] = attractiveness;
    }


    @Override
    public long getAtt(int X, int Y) {
        return data[X][Y];
    }

    @Override
    public XYPair getXYPair(long att) {
        return null;
    }

    /**
     * Returns the live array, so writes through it change what getAtt returns.
     */
    public long[][] getRawData() {
        return data;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }
}
