package com.elnevia.util;

import java.util.Arrays;

public class BinarySearchUtil {

    /**
     * @return index of the largest value in haystack that is not greater than needle
     */
    public static final int getFloorIndex(final long[] haystack, final long needle) {
        // haystack must be sorted ascending. With duplicates, an exact match may return any of the
        // equal indices.
        int index = Arrays.binarySearch(haystack, needle);
        if (index < 0) {
            // On a miss binarySearch returns -(insertion point) - 1. For {10,20,30} and 25 it
            // returns -3, giving insertion point 2 and floor index 1.
            index = -index - 1;
            if (index - 1 == -1) {
                // A needle below the first element, or an empty haystack, has no floor.
                throw new RuntimeException();
            }
            // index is pointing to the upper closest value
            index -= 1;
        }
        return index;
    }

}
