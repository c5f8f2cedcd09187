package com.elnevia.core;

import com.elnevia.LatLng;
import com.elnevia.att.XYPair;
import com.elnevia.att.attdata.IAttData;
import com.elnevia.words.IWordList;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * W3wEngine
 *
 * does all conversion between XYW and 3words.
 *
 */
@Deprecated
public class W3wEngine {



    private IAttData attData;


    private IWordList englishList;

    private IWordList languageList;

    private static final long newBand11Fwd = 2673590513073L;
    private static final long newBand11Rev = 1560207133137L;

    private static long fwdmul[] = {
            9401181441L, 87526181441L, 118776181441L, 525026181441L,
            337526181441L, 1400026181441L, 1790651181441L, 2618776181441L,
            2275026181441L, 228151181441L, 1228151181441L, newBand11Fwd,
            2275026181441L, 7962526181441L, 1587526181441L, 11025026181441L
    };

    /**
     * revmul[b] must undo fwdmul[b] modulo bandsize[b], so the two tables change in pairs.
     */
    private static long revmul[] = {
            12459868161L, 12459868161L, 184334868161L, 418709868161L,
            840584868161L, 668709868161L, 59334868161L, 59334868161L,
            778084868161L, 1934334868161L, 3934334868161L, newBand11Rev,
            1434334868161L, 1949959868161L, 403084868161L, 7778084868161L
    };

    /**
     * bandstart[b] is (2500·b)³. There is no end entry, because band() here takes a cube root
     * instead of scanning.
     */
    private static long bandstart[] = {
            0L, 15625000000L, 125000000000L, 421875000000L,
            1000000000000L, 1953125000000L, 3375000000000L, 5359375000000L,
            8000000000000L, 11390625000000L, 15625000000000L, 20796875000000L,
            27000000000000L, 34328125000000L, 42875000000000L, 52734375000000L
    };

    private static long bandsize[] = {

            15625000000L, 109375000000L, 296875000000L, 578125000000L,
            953125000000L, 1421875000000L, 1984375000000L, 2640625000000L,
            3390625000000L, 4234375000000L, 5171875000000L, 6203125000000L,
            7328125000000L, 8546875000000L, 9859375000000L, 11265625000000L
    };


    private final double PI_PHP = 3.1415926535898;

    /**
     * Constructor method for the W3wEngine class.
     * Method not designed to be used directly, instead
     * load(lang,localisedlistfile,localisedLength,localisedOrderFile)
     *
     */

    public W3wEngine (IAttData attData, IWordList englishList, IWordList languageList) {
        this.attData = attData;
        this.englishList = englishList;
        this.languageList = languageList;
    }

    /**
     * Rounds half away from zero: a scaled 2.5 becomes 3, and -2.5 becomes -3.
     */
    public double roundToSixDP(double val) {

        // Cast to long to truncate.
        // Add/subtract 0.5 rounds up
        // after truncated.
        long x;
        if (val >= 0) {
            x = (long) (val * 1000000 + 0.5);
        } else {
            x = (long) (val * 1000000 - 0.5);
        }


        return x / 1000000.0;
    }

    /**
     * convertLatLngToW3W
     *
     * Converts a Latitude, Longitude position into a W3W square
     *
     * @param lng        Latitude and Longitude as a double it will be rounded to six decimal places.
     * @param lat        Latitude and Longitude as a double it will be rounded to six decimal places.
     * @return  An array of 3 strings representing 3 words.
     */
    public String[] convertLatLngToW3W(double lat, double lng) {
        double x;
        double y;
        long q;
        int X;
        int Y;
        long n;
        int band;

        long pos;

        int WY;

        long m;


        // Round the lat/lng to 6DP
        lat = roundToSixDP(lat);
        lng = roundToSixDP(lng);

        X = (int) Math.floor((180 + lng) * 24);
        Y = (int) Math.floor((90 + lat) * 24);

        // Columns in row Y: 1546 scaled by the cosine of the row's centre latitude, never below 1,
        // so polar rows get 1.
        WY = (int) Math.max(1, Math.floor(1546 * Math.cos(((Y + 0.5) / 24 - 90) / 180 * Math.PI)));
        x = Math.floor(WY * frac(((180 + lng) * 24)));
        y = Math.floor(1546 * frac(((90 + lat) * 24)));

        q = attData.getAtt(X, Y);
        // q is the cell's base value. Each column x holds 1546 y values, so n = q + 1546·x + y.
        n = 1546 * ((long) x) + q + ((long) y);

        band = band(n);

        pos = n - bandstart[band];

        // BigInteger is used because pos and fwdmul both reach about 1e13, and their product
        // overflows long.
        long transformedPos = BigInteger.valueOf(pos).multiply(BigInteger.valueOf(fwdmul[band])).mod(BigInteger.valueOf(bandsize[band])).longValue();

        m = bandstart[band] + (transformedPos);

        int i = 0;
        int j = 0;
        int k = 0;

        int xx;
        long xxL;
        long xxSquared;
        long xxCubed;
        long r;
        // The +0.1 keeps exact cubes from landing below their root, so 8 gives 2, not 1.
        xx = (int) Math.pow(m + 0.1, 1.0 / 3.0);
        xxL = xx;
        xxSquared = xxL * xxL;
        xxCubed = xxL * xxL * xxL;

        // Shell xx holds m from xx³ to (xx+1)³−1: first i = xx, then j = xx with i < xx, then k =
        // xx with i, j < xx. Example: m = 9 gives i=2, j=0, k=1.
        if (m < xxCubed + xxSquared + 2 * xx + 1) {
            r = m - xxCubed;
            i = xx;
            j = (int) (r / (xx + 1));
            k = (int) (r % (xx + 1));
        } else if (m < (2 * xxSquared) + xxCubed + (xx * 3) + 1) {
            r = m - (xxCubed + xxSquared + xx * 2 + 1);
            i = (int) (r / (xx + 1));
            j = xx;
            k = (int) (r % (xx + 1));
        } else if (m < (3 * xxSquared) + xxCubed + (xx * 3) + 1) {
            r = m - (2 * xxSquared + xxCubed + xx * 3 + 1);
            i = (int) (r / xx);
            j = (int) (r % xx);
            k = xx;
        }
        boolean sea;

        // Numbers beyond the localised list are always given in English
        sea = i > 25000 || j > 25000 || k > 25000;


        return sea ? getThreeWordsArray(englishList, i, j, k) : getThreeWordsArray(languageList, i, j, k);
    }

    private String[] getThreeWordsArray(IWordList wordList, int i, int j, int k) {
        String[] w3w = {
                wordList.getWord(i),
                wordList.getWord(j),
                wordList.getWord(k)
        };
        return w3w;
    }


    private String getThreeWords(IWordList wordList, int i, int j, int k) {
            return wordList.getWord(i) + "." + wordList.getWord(j) + "." + wordList.getWord(k);
        }

    private double frac(double a) {
        double res = a-(long)a;
        return round(res, 10);
    }

    /**
     * Private method used to round off double calculation
     */
    private double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    private static int band(long n) {
        double oneThird = 1.0/3.0;
        // Cube root divided by 2500, e.g. 125000000000 gives 5000/2500 = 2. The +0.1 keeps an
        // exact band start from falling into the band below. Any m at or above 64000000000000
        // gives 16, which the caller maps to n = 0.
        return (int)(Math.pow((double)n+0.1,oneThird)/ 2500.0);
    }


    /**
     * convertW3WToLatLng
     *
     * Converts a w3w 3 word address into a Latitude, Longitude
     *
     *
     * @param w3w     3 word address, dot separated
     * @return A LatLng object representing the position of the centroid of the square
     */
    public LatLng convertW3WToLatLng(String w3w) {
        // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so
        // "a.b.c." still yields three words.
        String[] arr = w3w.trim().split("\\.");
        if (arr.length != 3) {
            return null;
        }
        return convertW3WToLatLng(arr);
    }

    /**
     * convertW3WToLatLng
     *
     * Converts a w3w 3 word address into a Latitude, Longitude
     *
     *
     * @param w3w     3 word address, in a 3 element array
     * @return A LatLng object representing the position of the centroid of the square
     */
    public LatLng convertW3WToLatLng(String[] w3w) {
        long m;
        long max;
        long squared;
        long cubed;
        long n = -1;
        int band;

        int i = -1;
        int j = -1;
        int k = -1;

        int X;
        int Y;
        long offset;
        int x;
        int y;
        int wy;

        double lng;
        double lat;
        boolean mightBeEnglish;

        // English numbers are used only if all three words are English. Otherwise all three are
        // looked up in languageList, and any miss returns null.
        i = englishList.getWordNumber(w3w[0]);
        // Is the first word english?
        mightBeEnglish = i != -1;

        if (mightBeEnglish) {
            j = englishList.getWordNumber(w3w[1]);
            // Is the second word english?
            mightBeEnglish = j != -1;
            if (mightBeEnglish) {
                k = englishList.getWordNumber(w3w[2]);
                // Is the third word english?
                mightBeEnglish = k != -1;
            }
        }

        if (!mightBeEnglish) {
            i = languageList.getWordNumber(w3w[0]);
            j = languageList.getWordNumber(w3w[1]);
            k = languageList.getWordNumber(w3w[2]);
            if (i == -1) {
                return null;
            }
            if (j == -1) {
                return null;
            }
            if (k == -1) {
                return null;
            }
        }

        max = Math.max(i, j);
        max = Math.max(max, k);
        squared = max * max;
        cubed = squared * max;

        // Checking i, then j, then k matches the forward split, so ties go to the earliest
        // maximum.
        if (max == i) {
            m = cubed + (1 + max) * j + k;
        } else if (max == j) {
            m = cubed + squared + 1 + 2 * max + (1 + max) * i + k;
        } else {
            m = cubed + 2 * squared + 1 + 3 * max + i * max + j;
        }

        band = band(m);

        if (band < 0 || band > 15) {
            n = 0;
        } else {

            // BigInteger is used because the position times revmul overflows long.
            BigInteger val = BigInteger.valueOf(m - bandstart[band]).multiply(BigInteger.valueOf(revmul[band]));
            long transformedpos = val.mod(BigInteger.valueOf(bandsize[band])).longValue();
            n = bandstart[band] + (transformedpos);
        }


        // getXYPair must return a pair for n.
        XYPair XY = attData.getXYPair(n);
        offset = n - XY.getAtt();
        X = XY.getX();
        Y = XY.getY();

        x = (int) (offset / 1546);
        y = (int) (offset % 1546);

        // This must match the width formula of the forward direction, or x maps to a different
        // column.
        wy = (int) Math.max(1, Math.floor(1546 * Math.cos(((Y + 0.5) / 24 - 90) / 180 * Math.PI)));


        lng = (X + (x + 0.5) / wy) / 24.0 - 180;
        lat = (Y + (y + 0.5) / 1546.0) / 24.0 - 90;

        return new LatLng(lat,lng);
    }
}
