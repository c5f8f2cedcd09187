package com.elnevia.att;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads a language's block order file ("&lt;code&gt;.blocks"): big-endian shorts up to the end of
 * the file, with no header. Entry i is the position in the master file of the block that comes
 * i-th for this language.
 */
public class BlockOrderLoader {

    public static short[] readFromFile(String filename) throws IOException {
        try (FileInputStream in = new FileInputStream(filename)) {
            return readFromFile(in);
        }
    }

    public static short[] readFromFile(InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(inputStream));
        short[] order = new short[64];
        int count = 0;
        try {
            while (true) {
                short block = in.readShort();
                if (count == order.length) {
                    order = Arrays.copyOf(order, count * 2);
                }
                order[count++] = block;
            }
        } catch (EOFException end) {
            return Arrays.copyOf(order, count);
        }
    }
}
