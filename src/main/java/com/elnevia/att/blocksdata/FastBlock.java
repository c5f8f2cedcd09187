/*
 * Holds one block's strips as three parallel short arrays indexed by strip number. X.length is
 * taken as the strip count, so Y and length must be at least as long. Either allocate zero-filled
 * arrays and fill them through addStrip or the public fields, or hand in arrays that are stored
 * without copying.
 */
package com.elnevia.att.blocksdata;

/**
 * A block of strips held as parallel arrays of X, Y and length.
 *
 */
public final class FastBlock {

    /**
     * isSameBlock compares this field with an int, so the short is widened and only values in
     * short range can match.
     */
    private short blockNumber = 0;  //0 is no block number set
      
    public short[] X;
    
    public short[] Y;
    
    public short[] length;
    
    public FastBlock(short blockNumber, int numberOfStrips) {
        this.blockNumber = blockNumber;
        this.X = new short[numberOfStrips];
        this.Y = new short[numberOfStrips];
        this.length = new short[numberOfStrips];
    }
    
    public FastBlock(short blockNumber, short[] X, short[] Y, short[] length) {
        this.blockNumber = blockNumber;
        this.X = X;
        this.Y = Y;
        this.length = length;
    }
    
    public boolean isSameBlock(int blockNumber) {
        return this.blockNumber == blockNumber;
    }
    
    public void addStrip(int stripNumber, short X, short Y, short stripLength) {
        this.X[stripNumber] = X;
        this.Y[stripNumber] = Y;
        this.length[stripNumber] = stripLength;
    }
    
    public short getBlockNumber() {
        return blockNumber;
    }
    
    public int countStrips() {
        return X.length;
    }
    
    public final short getX(int i) {
        return X[i];
    }
    
    public final short getY(int i) {
        return Y[i];
    }
    
    public final short getLength(int i) {
        return length[i];
    }
    
}
