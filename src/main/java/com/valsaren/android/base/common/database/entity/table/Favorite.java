package com.valsaren.android.base.common.database.entity.table;

import com.activeandroid.annotation.Table;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.TableInfo;

@Table(name = "Favorites", id = DBPoiItem.ROW_ID_FIELD_NAME)
public class Favorite extends DBPoiItem {
    @Override
    public TableInfo getTableInfo() {
        return TableForeignHolder.favourites().getParent();
    }

    @Override
    public TableInfo getCategoryTableInfo() {
        return TableForeignHolder.favourites().getChildren();
    }
}
