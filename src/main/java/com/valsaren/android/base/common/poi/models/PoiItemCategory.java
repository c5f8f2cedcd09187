package com.valsaren.android.base.common.poi.models;

import evtavo.POICategory;

/** A place's category: the engine's category it stands for. */
public class PoiItemCategory {

    public final int id;
    private final POICategory sdkCategory;

    public PoiItemCategory(POICategory sdkCategory) {
        this.id = sdkCategory.id;
        this.sdkCategory = sdkCategory;
    }

    public String getName() {
        return sdkCategory.name;
    }

    public POICategory getSdkCategory() {
        return sdkCategory;
    }
}
