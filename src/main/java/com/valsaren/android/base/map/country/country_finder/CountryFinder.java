/*
 * Picks the country and state pair that dominates a 3x3 grid of map coordinates. The constructor
 * wraps each coordinate in a CountryPoint. start() asks ValsarenControl for each point's
 * country/state pair on the calling thread, tallies the pairs with the center weighted triple, and
 * reports the winner through the callback. A shared cancel flag is checked between steps, and once
 * it is set the callback is not called.
 */
package com.valsaren.android.base.map.country.country_finder;

import android.util.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import evtavo.ValsarenControl;

public class CountryFinder {

    /**
     * Indexed [row][column]; [1][1] is the grid center, which gets the extra weight.
     */
    private CountryPoint[][] mCountryPoints = new CountryPoint[3][3];
    private ValsarenControl mValsarenControl;
    private int mResultCounter = 9;
    /**
     * Atomic so cancel() can be called from another thread while start() runs.
     */
    private AtomicBoolean mCanceled = new AtomicBoolean(false);
    private CountryFinderCallback mCallBack;

    public CountryFinder(ValsarenControl valsarenControl, ValsarenControl.MapCoord[][] coords) {
        this(valsarenControl, coords, null);
    }

    /**
     * coords must be at least 3x3. A null callback is allowed here, but one must be supplied,
     * either here or through start(callback), before a result is reported.
     */
    public CountryFinder(ValsarenControl valsarenControl, ValsarenControl.MapCoord[][] coords,
                         CountryFinderCallback callback) {
        mCallBack = callback;
        mValsarenControl = valsarenControl;

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mCountryPoints[i][j] = new CountryPoint(coords[i][j]);
            }
        }
    }

    public void start(CountryFinderCallback callBack) {
        mCallBack = callBack;
        start();
    }

    public void start() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (mCanceled.get()) return;
                // Lookups run synchronously one at a time, so a cancel between them stops before
                // any further lookup.
                mCountryPoints[i][j].countryAndStateIso3Code = mValsarenControl.getCountryAndStateCode(mCountryPoints[i][j].coord);
            }
        }
        processingCountryPoints(mCountryPoints);
    }

    public void cancel() {
        mCanceled.set(true);
    }

    private void processingCountryPoints(CountryPoint[][] countryPoints) {
        Map<Pair<String, String>, Integer> map = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (mCanceled.get()) return;

                CountryPoint countryPoint = countryPoints[i][j];
                // The center point weighs more than the edge points
                int counter = 1;
                if (i == 1 && j == 1) {
                    counter = 3;
                }
                // Pairs are HashMap keys, so equal country/state pairs share one tally and a null
                // pair counts as its own key. With weights 1 and 3 the tallies total 11: a pair at
                // the center plus two edges scores 5 and loses to a pair at six edges, which
                // scores 6.
                Integer value = map.get(countryPoint.countryAndStateIso3Code);
                if (value == null) value = 0;
                value += counter;
                map.put(countryPoint.countryAndStateIso3Code, value);
            }
        }
        if (mCanceled.get()) return;

        // The map is never empty here because all nine points were added; when tallies are equal,
        // the winner depends on HashMap iteration order.
        Map.Entry<Pair<String, String>, Integer> maxEntry = Collections.max(map.entrySet(),
                new Comparator<Map.Entry<Pair<String, String>, Integer>>() {
                    @Override
                    public int compare(Map.Entry<Pair<String, String>, Integer> e1,
                                       Map.Entry<Pair<String, String>, Integer> e2) {
                        return e1.getValue() - e2.getValue();
                    }
                });

        if (mCanceled.get()) return;

        Pair<String, String> maxKey = maxEntry.getKey();
        // A null winning key reports null for both codes.
        mCallBack.onCountryFound(maxKey == null ? null : maxKey.first,
                maxKey == null ? null : maxKey.second);
    }

    private class CountryPoint {
        private ValsarenControl.MapCoord coord;
        private Pair<String, String> countryAndStateIso3Code;

        public CountryPoint(ValsarenControl.MapCoord coord) {
            this.coord = coord;
        }

        public String getCountryIso3Code() {
            return countryAndStateIso3Code == null ? null : countryAndStateIso3Code.first;
        }

        public String getStateIso3Code() {
            return countryAndStateIso3Code == null ? null : countryAndStateIso3Code.second;
        }
    }

    public interface CountryFinderCallback {
        void onCountryFound(String countryIso3Code, String stateIso3Code);
    }
}
