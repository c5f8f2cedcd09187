package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

/** A POI's description, shown whole or cut short. */
public class DescriptionPoiData extends PoiData {

    private final boolean expanded;

    public DescriptionPoiData(String description, boolean expanded) {
        super(description);
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
