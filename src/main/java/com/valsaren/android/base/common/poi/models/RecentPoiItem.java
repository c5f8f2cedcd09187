package com.valsaren.android.base.common.poi.models;

/**
 * A place read from, or to be saved in, the recent places.
 */
public class RecentPoiItem extends PoiItem {
}
