package com.valsaren.android.base.common.poi;

import com.activeandroid.query.Delete;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;

/**
 * Saves and removes recent places. Saving a place again moves it to the top.
 */
public final class RecentsHelper {
    private RecentsHelper() {
    }

    public static void addRecent(RecentPoiItem item, Localizer localizer) {
        PoiItemHelper.toDatabase(item, new Recent()).createOrUpdate();
    }

    public static void deleteRecent(PoiItem item, Localizer localizer) {
        new Delete().from(Recent.class).where(DBPoiItem.POI_ID_FIELD_NAME + " = ?", item.id).execute();
    }
}
