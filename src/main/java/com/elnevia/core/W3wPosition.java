package com.elnevia.core;

import com.elnevia.W3wLanguageEnum;

/**
 * A 3 m square: its three word numbers and words, its centre and its bounds.
 */
public class W3wPosition {
    public int i;
    public int j;
    public int k;

    private final W3wLanguageEnum language;
    private String[] words;
    private double lat;
    private double lng;
    /** South-west latitude and longitude, then north-east latitude and longitude. */
    private double[] bounds;

    public W3wPosition(W3wLanguageEnum language) {
        this.language = language;
    }

    public void setWords(String w1, String w2, String w3) {
        words = new String[] {w1, w2, w3};
    }

    /**
     * @return the three words joined with '.', as "w1.w2.w3"
     */
    public String getW3W() {
        return words[0] + "." + words[1] + "." + words[2];
    }

    /**
     * Only English numbers words above 25000, so such an address is spelled in English.
     */
    public boolean isSea() {
        return i > 25000 || j > 25000 || k > 25000;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setBounds(double swLat, double swLng, double neLat, double neLng) {
        bounds = new double[] {swLat, swLng, neLat, neLng};
    }
}
