package com.valsaren.android.base.common.database.entity.table;

import com.activeandroid.annotation.Table;
import com.valsaren.android.base.common.database.entity.DBCategory;
import com.valsaren.android.base.common.database.entity.DBPoiItem;

@Table(name = "RecentCategories", id = DBPoiItem.ROW_ID_FIELD_NAME)
public class RecentCategory extends DBCategory {
}
