package com.elnevia.att.attdata;

import com.elnevia.att.Strip;
import com.elnevia.att.XYPair;
import com.elnevia.util.BinarySearchUtil;
import com.elnevia.util.StripUtilBitshift;

import java.util.Arrays;

public class AttDataFastLoad implements IAttData {
    
    private long[] stripsSortedByAtt;
    
    /**
     * Bucketed by Y; each entry is X shifted left by 36 plus the downscaled att.
     */
    private long[] stripsSortedByY;
    
    
    private int[] YBucketNextIndexToInsertInto; //Next free index in each Y bucket
    private short[/*4320*/] YBucketLength;
   
    public static final long MAX_ATT_DOWNSCALED = 36716924159L;
    public static final int MAX_X = 8639;
    public static final int MAX_Y = 4319;
    public short[/*4320*/] getYBucketLengths() {
        return YBucketLength; 
    }
    
    int numberOfStrips = 0;
    
    /**
     * Bucket starts are a prefix sum of the per-row sizes; sizes 3 and 5 give starts 0, 3, 8.
     * YBucketSize needs 4320 entries and must sum to numberOfStrips.
     */
    public AttDataFastLoad(int numberOfStrips, short[/*4320*/] YBucketSize) {
        
        stripsSortedByAtt = new long[numberOfStrips];
        stripsSortedByY = new long[numberOfStrips];
        YBucketLength = Arrays.copyOf(YBucketSize, 4320);
        YBucketNextIndexToInsertInto = new int[4320];
        
        int lastI = 0;
        for (int i=1; i<4320; i++) {
            YBucketNextIndexToInsertInto[i] = YBucketNextIndexToInsertInto[lastI] + YBucketSize[lastI];
            lastI = i;
        }
        
    }
    
    public final void addStrip(int x, int y, long attDownscaled) {
        
        // y takes bits 0-12, x bits 13-26 and att the rest. MAX_ATT_DOWNSCALED is below 2^36, so
        // the key fits in 63 bits and stays positive.
        long stripSortedByAtt = (attDownscaled<<27) + (((long) x)<<13) + (long) y;
        stripsSortedByAtt[numberOfStrips] = stripSortedByAtt;
        numberOfStrips++;
        
        long stripSortedByYX = (((long) x)<<36) + attDownscaled;
        // Each strip goes to the next free slot of its row. Once loading ends, each next index
        // equals the end of its row, which getAtt relies on. The att array is never sorted, so
        // strips must arrive in ascending att.
        int indexToInsertTo = YBucketNextIndexToInsertInto[y];
        stripsSortedByY[indexToInsertTo] = stripSortedByYX;
        YBucketNextIndexToInsertInto[y]++;
        
    }
    
    @Override
    public long getAtt(int x, int y) {
        long attUpscaled;
        int YBucketStart = 0;
        if (y == 0) {
            YBucketStart = 0;
        } else {
            YBucketStart = YBucketNextIndexToInsertInto[y-1];
        }
        // The stored bucket stays unsorted; each call sorts its own copy of the row.
        long[] stripsForY = Arrays.copyOfRange(stripsSortedByY, YBucketStart, YBucketNextIndexToInsertInto[y]);
         
         Arrays.sort(stripsForY);
            
            //The largest att makes the floor search find the last strip in this row starting at or left of x.
            long findStripSortedByX = ((long) x<<36) + MAX_ATT_DOWNSCALED;
            int stripsIndex = BinarySearchUtil.getFloorIndex(stripsForY, findStripSortedByX);
    
            long attDownscaledWithFloorIndexX = stripsForY[stripsIndex] & 0xfffffffffl;
            int floorIndexX = (int ) (stripsForY[stripsIndex] >> 36);

            
            if (x==floorIndexX) {
                attUpscaled = attDownscaledWithFloorIndexX * 1546;
            } else {
                long deltaXwithArea = (x - floorIndexX) * getWY(y);
                // The row offset is added in downscaled units before scaling, which gives the same
                // result as AttData's per-cell upscaled delta.
                attUpscaled = (attDownscaledWithFloorIndexX + deltaXwithArea) * 1546;
            }
            
        return attUpscaled;
    }
    
    private long getWY(int y) {
        return (long) Math.max(1.0, Math.floor(1546 * Math.cos(((y+0.5)/24 - 90) / 180 * Math.PI)));
    }

    @Override
    public XYPair getXYPair(long attUpscaled) {
        long attDownscaled = attUpscaled/1546;
        
        //The largest X and Y make the floor search find the last strip starting at or before this att
        long findStripSortedByAtt = (attDownscaled<<27) + ((long) MAX_X<<13) + MAX_Y;
        int stripsIndex = BinarySearchUtil.getFloorIndex(stripsSortedByAtt, findStripSortedByAtt);
        
        Strip strip = StripUtilBitshift.decompressStripSortedByAtt(stripsSortedByAtt[stripsIndex]);
        
        XYPair xyPair;
        if (attUpscaled == strip.getAtt()) {
            //If we ended up looking for an exact match
            xyPair = new XYPair(strip.getX(), strip.getY(), strip.getAtt());
        } else {
            //Otherwise we need to add the number of whole cells to strip.getX()
            long attDelta = (attUpscaled - strip.getAtt());
            long WYupscaled = getWY(strip.getY()) * 1546;
            int XInt = (int) (attDelta / WYupscaled);
            long outputAtt = strip.getAtt() + XInt * WYupscaled;
            xyPair = new XYPair(strip.getX()+XInt, strip.getY(), outputAtt);
        }

        return xyPair;
    }
    
    /**
     * Nothing to finish: each Y bucket is sorted when it is looked up.
     */
    public void complete() {
    }
}
