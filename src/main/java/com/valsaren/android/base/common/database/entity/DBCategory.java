package com.valsaren.android.base.common.database.entity;

import com.activeandroid.annotation.Column;

/**
 * A category of a saved point of interest, linked to it by the POI's id.
 */
public abstract class DBCategory extends DatabaseModel {
    @Column(name = "poi_item_id")
    public String poiId;
    @Column(name = "category_id")
    public int categoryId;
}
