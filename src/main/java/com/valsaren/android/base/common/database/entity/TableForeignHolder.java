package com.valsaren.android.base.common.database.entity;

import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.database.entity.table.FavoriteCategory;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.database.entity.table.RecentCategory;

public final class TableForeignHolder {
    private static final TableForeign FAVOURITES = new TableForeign(new TableInfo(Favorite.class), new TableInfo(FavoriteCategory.class));
    private static final TableForeign RECENTS = new TableForeign(new TableInfo(Recent.class), new TableInfo(RecentCategory.class));

    private TableForeignHolder() {
    }

    public static TableForeign favourites() {
        return FAVOURITES;
    }

    public static TableForeign recents() {
        return RECENTS;
    }
}
