package com.valsaren.android.base.common.poi.models;

/** A place on the map (a search result, favourite or tapped point). The HUD only hands it on. */
public class PoiItem {
}
