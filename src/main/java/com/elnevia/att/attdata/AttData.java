package com.elnevia.att.attdata;

import com.elnevia.att.Strip;
import com.elnevia.att.XYPair;
import com.elnevia.util.BinarySearchUtil;
import com.elnevia.util.StripUtil;

import java.util.Arrays;

/**
 * Strips are kept in two orders: by att for getXYPair and by Y then X for getAtt. complete() sorts
 * only the YX array, so strips must be added in ascending att.
 */
public class AttData implements IAttData {
    
    //Used by the AttDataFileUtil class for loading & saving. TODO This could be package protected?
    long[] stripsSortedByAtt;
    long[] stripsSortedByYX;
    
    public static final long MAX_ATT_DOWNSCALED = 36716924159L;
    public static final int MAX_CELL_NUMBER = 37324799;
    
    private int numberOfStrips = 0;
    
    public AttData(int numberOfStrips) {
        stripsSortedByAtt = new long[numberOfStrips]; //TODO AttData - compute length instead
        stripsSortedByYX = new long[numberOfStrips];
    }
    
    public final void addStrip(int x, int y, long attDownscaled) {
        long stripSortedByAtt = StripUtil.compressStripSortedByAttDownscaled(x, y, attDownscaled);
        stripsSortedByAtt[numberOfStrips] = stripSortedByAtt;
        long stripSortedByYX = StripUtil.compressStripSortedByYXDownscaled(x, y, attDownscaled);
        stripsSortedByYX[numberOfStrips] = stripSortedByYX;
        numberOfStrips++;
    }
    
    /* (non-Javadoc)
     * @see com.elnevia.att.attdata.IAttData#getAtt(int, int)
     */
    @Override
    public long getAtt(int x, int y) {
        //The largest att makes the floor search find the last strip in row y starting at or left of x.
        long findStripSortedByYX = StripUtil.compressStripSortedByYXDownscaled(x, y, MAX_ATT_DOWNSCALED);
        int stripsIndex = BinarySearchUtil.getFloorIndex(stripsSortedByYX, findStripSortedByYX);

        Strip strip = StripUtil.decompressStripSortedByYX(stripsSortedByYX[stripsIndex]);
        
        long attUpscaled;
        if (strip.getX()==x && strip.getY()==y ) {
            attUpscaled = strip.getAtt();
        } else {
            long WY = getWY(y);
            long deltaAtt = (x - strip.getX()) * WY * 1546;
            //TODO AttData - extend att format?
            attUpscaled = strip.getAtt() + deltaAtt;
        }
        return attUpscaled;
    }
    
    private long getWY(int y) {
        // Row y spans 1/24 degree, and the cosine of its centre latitude scales the width, floored
        // and kept at least 1. For example, y = 2159 gives 1545, and y = 0 gives 0.56, so 1.
        return (long) Math.max(1.0, Math.floor(1546 * Math.cos(((y+0.5)/24 - 90) / 180 * Math.PI)));
    }

    /* (non-Javadoc)
     * @see com.elnevia.att.attdata.IAttData#getXYPair(long)
     */
    @Override
    public XYPair getXYPair(long attUpscaled) {
        long attDownscaled = attUpscaled/1546;
        
        //The largest cell number makes the floor search find the last strip starting at or before this att
        long findStripSortedByAtt = 37324800L * attDownscaled + MAX_CELL_NUMBER;
        // The key assumes att-sorted strips are packed as att * 37324800 plus a cell number below
        // that; 37324800 is MAX_CELL_NUMBER + 1.
        int stripsIndex = BinarySearchUtil.getFloorIndex(stripsSortedByAtt, findStripSortedByAtt);
        
        Strip strip = StripUtil.decompressStripSortedByAtt(stripsSortedByAtt[stripsIndex]);
        
        XYPair xyPair;
        if (attUpscaled == strip.getAtt()) {
            //If we ended up looking for an exact match
            xyPair = new XYPair(strip.getX(), strip.getY(), strip.getAtt());
        } else {
            //Otherwise we need to add the number of whole cells to strip.getX()
            long attDelta = (attUpscaled - strip.getAtt());
            long WYupscaled = getWY(strip.getY()) * 1546;
            // Whole cells are truncated and the returned att is snapped to that cell's start. For
            // example, a delta of 5,000,000 with WY 1000 gives 3 cells and start + 4,638,000.
            int XInt = (int) (attDelta / WYupscaled);
            long outputAtt = strip.getAtt() + XInt * WYupscaled;
            xyPair = new XYPair(strip.getX()+XInt, strip.getY(), outputAtt);
        }

        return xyPair;
    }
    
    /**
     * Called after the last strip has been added to ensure sorting.
     */
    public void complete() {
        Arrays.sort(stripsSortedByYX);
    }
}
