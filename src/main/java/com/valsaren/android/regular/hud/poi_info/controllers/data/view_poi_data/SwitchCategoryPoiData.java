package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

/** The category whose places on the map the row switches on and off. */
public class SwitchCategoryPoiData extends PoiData {

    private final PoiItemCategory poiItemCategory;

    public SwitchCategoryPoiData(PoiItemCategory poiItemCategory) {
        super(null);
        this.poiItemCategory = poiItemCategory;
    }

    public PoiItemCategory getPoiItemCategory() {
        return poiItemCategory;
    }
}
