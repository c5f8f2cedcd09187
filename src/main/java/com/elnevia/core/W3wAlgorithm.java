package com.elnevia.core;

import com.elnevia.att.XYPair;
import com.elnevia.att.attdata.IAttData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * W3wAlgorithm
 *
 * does all conversion between attractiveness and XY
 * and between 3words and XYW
 *
 */

public final class W3wAlgorithm {

    private static final long newBand11Fwd = 2673590513073L;
    private static final long newBand11Rev = 1560207133137L;

    private static long fwdmul[] = {
            9401181441L, 87526181441L, 118776181441L, 525026181441L,
            337526181441L, 1400026181441L, 1790651181441L, 2618776181441L,
            2275026181441L, 228151181441L, 1228151181441L, newBand11Fwd,
            2275026181441L, 7962526181441L, 1587526181441L, 11025026181441L
    };

    private static long revhigh[] = {
            13966662656L,29591662656L,13966662656L, 529591662656L,
            545216662656L, 1013966662656L, 810841662656L, 2232716662656L,
            3310841662656L, 2263966662656L, 1467091662656L, 1918707887552L,
            4513966662656L, 5951466662656L, 8810841662656L, 4404591662656L
    };

    /**
     * revmid[b] is revlow[b]·2^16 mod bandsize[b], and revhigh[b] is revlow[b]·2^32 mod
     * bandsize[b]. For band 0: 12459868161·65536 mod 15625000000 = 7419799296.
     */
    private static long revmid[] = {
            7419799296L, 85544799296L, 132419799296L, 444919799296L,
            804294799296L, 960544799296L, 1179294799296L, 1569919799296L,
            960544799296L, 4085544799296L, 1913669799296L, 3625302266432L,
            2710544799296L, 8241794799296L, 3304294799296L, 8835544799296L
    };

    private static long revlow[] = {
            12459868161L, 12459868161L, 184334868161L, 418709868161L,
            840584868161L, 668709868161L, 59334868161L, 59334868161L,
            778084868161L, 1934334868161L, 3934334868161L, newBand11Rev,
            1434334868161L, 1949959868161L, 403084868161L, 7778084868161L
    };

    /**
     * bandstart[b] is (2500·b)³, e.g. bandstart[2] = 5000³ = 125000000000. The Long.MAX_VALUE end
     * entry stops band()'s scan.
     */
    private static long bandstart[] = {
            0L, 15625000000L, 125000000000L, 421875000000L,
            1000000000000L, 1953125000000L, 3375000000000L, 5359375000000L,
            8000000000000L, 11390625000000L, 15625000000000L, 20796875000000L,
            27000000000000L, 34328125000000L, 42875000000000L, 52734375000000L,
            64000000000000L, Long.MAX_VALUE
    };

    /**
     * bandsize[b] = bandstart[b+1] − bandstart[b], e.g. 125000000000 − 15625000000 = 109375000000.
     */
    private static long bandsize[] = {

            15625000000L, 109375000000L, 296875000000L, 578125000000L,
            953125000000L, 1421875000000L, 1984375000000L, 2640625000000L,
            3390625000000L, 4234375000000L, 5171875000000L, 6203125000000L,
            7328125000000L, 8546875000000L, 9859375000000L, 11265625000000L
    };

    private final double PI_PHP = 3.1415926535898;

    /**
     * Column width for each of the 4320 rows. This must use the same formula as
     * convertPositionToW3W uses inline, or the two directions disagree.
     */
    final int[] W = new int[4320];


    // initialize constructor
    public W3wAlgorithm() {
        for (int y = 0; y < W.length; y++) {
            W[y] = (int)Math.max(1,Math.floor(1546 * Math.cos(((y + 0.5) / 24 - 90) / 180 * Math.PI) ));
        }
    }


    /**
     * Round a latitude/longitude to 6DP
     */

    public static double roundToSixDP(double val) {

        // Cast to long to truncate.
        // Add/subtract 0.5 rounds up
        // after truncated.
        long x;
        // Rounds half away from zero: a scaled 2.5 becomes 3, and -2.5 becomes -3.
        if (val >= 0) {
            x = (long) (val * 1000000 + 0.5);
        } else {
            x = (long) (val * 1000000 - 0.5);
        }

        return x / 1000000.0;
    }

    /**
     * Converts a Latitude, Longitude position into a W3W square
     *
     * @param lng        Latitude and Longitude as a double it will be rounded to six decimal places.
     * @param lat        Latitude and Longitude as a double it will be rounded to six decimal places.
     * @param attData    An IAttData object loaded with data, with which to do the conversion
     * @param w3wPositionOutput Returned W3wPosition
     */

    public static void convertPositionToW3W(IAttData attData, double lat, double lng, W3wPosition w3wPositionOutput) {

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

        lat = roundToSixDP(lat);
        lng = roundToSixDP(lng);

        // Wrap a lng/lat equal to 180/90
        if (lng == 180) {lng = -180;}
        // Wrapping keeps X below 8640 and Y below 4320, the grid bounds.
        if (lat == 90) {lat = -90;}

        X = (int)Math.floor((180+lng)*24);
        Y = (int)Math.floor((90+lat)*24);
        // Columns in row Y: 1546 scaled by the cosine of the row's centre latitude, never below 1.
        // Row 0 centres near -89.979°, which gives 0.56, so WY = 1.
        WY = (int)Math.max(1,Math.floor(1546 * Math.cos(((Y + 0.5) / 24 - 90) / 180 * Math.PI)));
        x = Math.floor(WY * frac(((180+lng) * 24)));
        y = Math.floor(1546 * frac(((90+lat) * 24)));
        setW3wCentroidAndBounds(w3wPositionOutput,X,Y,(int)x,(int)y,WY,true);

        // q is the cell's base value. Each column x holds 1546 y values, so n = q + 1546·x + y,
        // and the reverse recovers x and y with offset/1546 and offset%1546.
        q = attData.getAtt(X,Y);
        n = 1546*((long)x) + q + ((long)y);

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
        xx = (int)Math.pow(m+0.1,1.0/3.0);
        xxL = xx;
        xxSquared = xxL*xxL;
        xxCubed = xxL*xxL*xxL;


        // Shell xx holds m from xx³ to (xx+1)³−1 in three parts: first i = xx (xx²+2xx+1 values),
        // then j = xx with i < xx, then k = xx with i, j < xx. Example: m = 9 gives xx = 2; 9 <
        // 17, so r = 1 and i=2, j=0, k=1.
        if (m < xxCubed + xxSquared + 2*xx + 1) {
            r = m - xxCubed;
            i = xx;
            j = (int)(double)(r / (xx + 1));
            k = (int)(r % (xx + 1));
        } else if (m < (2 * xxSquared) + xxCubed + (xx*3) + 1) {
            r = m-(xxCubed + xxSquared + xx*2 + 1);
            i = (int)(double)(r / (xx + 1));
            j = xx;
            k = (int)(r % (xx + 1));
        } else if (m < (3 * xxSquared) + xxCubed + (xx*3) + 1) {
            r = m-(2 * xxSquared + xxCubed + xx*3 + 1);
            i = (int)(double)(r / xx);
            j = (int)(r % xx);
            k = xx;
        }

        w3wPositionOutput.i = i;
        w3wPositionOutput.j = j;
        w3wPositionOutput.k = k;


    }

    private static double frac(double a) {
        // Inputs here are non-negative, so truncation equals floor. Rounding to 10 places drops
        // float noise before floor() picks x and y.
        double res = a-(long)a;
        return round(res, 10);
    }

    /**
     * Private method used to round off double calculation
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Returns the band whose start is the last one at or below n. For n at or above
     * 64000000000000 this returns 16.
     */
    private static int band(long n) {
        int b = 0;
        while (bandstart[b+1]<=n) {b++;}
        return b;
    }


    /**
     * Converts a w3w 3 word address into a Latitude, Longitude
     *
     *
     * @param i          first number in the three word address
     * @param j          second number in the three word address
     * @param k          third number in the three word address
     * @param attData    An IAttData object loaded with data, with which to do the conversion
     * @param w3wPositionOutput A W3wPosition object to write the output to (Efficiency)
     * @param bounds Toggles whether or not bounding boxes are calculated or not (Efficiency).
     */

    public void convertW3WToPosition(IAttData attData, int i, int j, int k, W3wPosition w3wPositionOutput, boolean bounds) {

        long m;
        long max = Math.max(i,j);
        max = Math.max(max,k);
        long squared = max*max;
        long cubed = squared*max;
        long n;
        int band;

        int X;
        int Y;
        long offset;
        int x;
        int y;
        int wy;

        // Checking i, then j, then k matches the forward split, so ties go to the earliest
        // maximum.
        if (max == i) {
            m = cubed + (1+max)*j + k;
        } else if (max == j) {
            m = cubed + squared + 1 + 2*max + (1+max)*i + k;
        } else {
            m = cubed + 2*squared + 1 + 3*max + i*max + j;
        }

        band = band(m);

        if (band < 0 || band > 15) {
            n = 0;
        } else {
            // Reverse multiplication split into 16-bit parts to stay within long range
            long pos = m-bandstart[band];
            // pos is below 2^44, so high is below 2^12 and mid and low are below 2^16. Each
            // product with a multiplier under 2^44 therefore stays within long.
            long high = pos>>32;
            long mid = (pos>>16) & 0xFFFF;
            long low = pos & 0xFFFF;
            long transformedpos = (
                    high * revhigh[band] % bandsize[band]
                            + mid * revmid[band] % bandsize[band]
                            + low * revlow[band]% bandsize[band]
            ) % bandsize[band];
            n = bandstart[band] + (transformedpos);
        }


        // Needs an IAttData that returns a pair; AttDataUncompressed returns null here.
        XYPair XY = attData.getXYPair(n);
        offset = n-XY.getAtt();
        X = XY.getX();
        Y = XY.getY();

        x = (int) (offset / 1546);
        y = (int) (offset % 1546);

        // W is indexed by row, so Y must be in 0..4319.
        wy = W[Y];
        setW3wCentroidAndBounds(w3wPositionOutput,X,Y,x,y,wy,bounds);
    }

    /**
     * Cell X,Y spans 1/24 degree and is subdivided into WY columns (x) and 1546 rows (y). The
     * centroid sits half a sub-square in, and the corners are computed only when bounds is set.
     */
    private static void setW3wCentroidAndBounds(W3wPosition w3wPosition, int X, int Y, int x, int y,int WY, boolean bounds) {
        double centroidLng;
        double centroidLat;
        double swLat;
        double swLng;
        double neLat;
        double neLng;

        centroidLng = (X + (x + 0.5) / WY) / 24.0 - 180;
        centroidLat = (Y + (y + 0.5) / 1546.0) / 24.0 - 90;

        // Set the centroid of the square
        w3wPosition.setLat(roundToSixDP(centroidLat));
        w3wPosition.setLng(roundToSixDP(centroidLng));

        if (bounds) {
            double tempSwLat = ((Y) + (y / 1546.0)) / 24.0 - 90;
            double tempSwLng = ((X) + ((double) x / WY)) / 24.0 - 180;

            double tempNeLat = (Y + ((y + 1.0) / 1546.0)) / 24.0 - 90;
            double tempNeLng = (X + ((x + 1.0) / WY)) / 24.0 - 180;

            swLat = roundToSixDP(tempSwLat);
            swLng = roundToSixDP(tempSwLng);
            neLat = roundToSixDP(tempNeLat);
            neLng = roundToSixDP(tempNeLng);

            w3wPosition.setBounds(swLat, swLng, neLat, neLng);
        }
    }

}
