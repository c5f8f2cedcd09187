package com.elnevia.att.attdata;

import com.elnevia.att.XYPair;

/**
 * Projection data: the upscaled att at the start of a cell, and the cell holding an att.
 */
public interface IAttData {
    long getAtt(int X, int Y);

    XYPair getXYPair(long att);
}
