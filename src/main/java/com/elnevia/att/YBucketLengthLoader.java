package com.elnevia.att;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the y-bucket file ("ybuckets.dat"): for each of the 4320 rows, the number of strips of
 * the master file in that row, as 4320 big-endian shorts with no header.
 */
public class YBucketLengthLoader {
    public static final int SIZE_Y = 4320;

    public static short[] readFromFile(String filename) throws IOException {
        try (FileInputStream in = new FileInputStream(filename)) {
            return readFromFile(in);
        }
    }

    public static short[] readFromFile(InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(inputStream));
        short[] lengths = new short[SIZE_Y];
        for (int y = 0; y < SIZE_Y; y++) {
            lengths[y] = in.readShort();
        }
        return lengths;
    }
}
