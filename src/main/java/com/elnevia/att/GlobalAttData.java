package com.elnevia.att;

/**
 * The projection data of all blocks with block-relative atts, as BlocksDataFast.computeGlobal
 * builds it.
 */
public class GlobalAttData {
    private long[][] blockStrips;
    private long[] blockAttWidth;
    private long[] allStripsSortedByYX;

    public void setBlockStrips(long[][] blockStrips) {
        this.blockStrips = blockStrips;
    }

    public void setBlockAttWidth(long[] blockAttWidth) {
        this.blockAttWidth = blockAttWidth;
    }

    public void setAllStripsSortedByYX(long[] allStripsSortedByYX) {
        this.allStripsSortedByYX = allStripsSortedByYX;
    }
}
