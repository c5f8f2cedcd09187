/*
 * XORs the first len bytes in place with a key starting at 58, adding 13 per byte with byte
 * wraparound.
 */
package com.elnevia.words;

public class IOUtil {

    public static final void decodeBytes(byte[] bytes, int len) {
        byte xorFilter = 58;
        for(int i = 0; i < len; i++) {
            bytes[i] ^= xorFilter;
            xorFilter += 13;
        }
    } // 13 is decoding function parameter


}
