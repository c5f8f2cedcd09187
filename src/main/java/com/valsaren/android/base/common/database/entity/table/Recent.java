package com.valsaren.android.base.common.database.entity.table;

import com.activeandroid.annotation.Table;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.TableInfo;

@Table(name = "Recents", id = DBPoiItem.ROW_ID_FIELD_NAME)
public class Recent extends DBPoiItem {
    @Override
    public TableInfo getTableInfo() {
        return TableForeignHolder.recents().getParent();
    }

    @Override
    public TableInfo getCategoryTableInfo() {
        return TableForeignHolder.recents().getChildren();
    }
}
