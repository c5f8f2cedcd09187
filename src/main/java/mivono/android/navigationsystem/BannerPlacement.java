/*
 * Fixed set of banner placements, each with an int code and a string code, plus static lookups
 * from either code back to its constant. AdvertisementManager turns the "placement" value of a
 * server parameter into a placement through fromString.
 */
package mivono.android.navigationsystem;

import java.util.HashMap;
import java.util.Map;

public enum BannerPlacement {
    DEFAULT_SMALL(0,"default_small"),               // NEVER MAKE ANY CHANGES HERE
    PRODUCT_DOWNLOADING(3,"product_downloading"),   // NEVER MAKE ANY CHANGES HERE
    ROUTE_CALCULATION(1, "route_calculation");      // NEVER MAKE ANY CHANGES HERE

    private final int intValue;
    private final String stringValue;

    /**
     * Both maps are filled once in the static block after all constants exist. The codes are
     * distinct (int 0, 3, 1), so no put overwrites another entry.
     */
    private static final Map<Integer,BannerPlacement> intPlacementMap = new HashMap<Integer, BannerPlacement>();
    private static final Map<String,BannerPlacement> stringPlacementMap = new HashMap<String, BannerPlacement>();

    static {
        for (BannerPlacement placement : BannerPlacement.values()) {
            intPlacementMap.put(placement.intValue(), placement);
            stringPlacementMap.put(placement.stringValue(), placement);
        }
    }

    BannerPlacement(int intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    int intValue() { return intValue; }
    String stringValue() { return stringValue; }

    /**
     * Unknown codes throw instead of returning null; fromInt(2) throws because no constant uses 2.
     */
    static BannerPlacement fromInt(int value) throws IllegalArgumentException {
        BannerPlacement ret = intPlacementMap.get(value);
        if (ret == null) {
            throw new IllegalArgumentException();
        }
        return ret;
    }

    static BannerPlacement fromString(String value) throws IllegalArgumentException {
        BannerPlacement ret = stringPlacementMap.get(value);
        if (ret == null) {
            throw new IllegalArgumentException();
        }
        return ret;
    }
}
