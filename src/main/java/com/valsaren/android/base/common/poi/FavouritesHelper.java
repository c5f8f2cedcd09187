package com.valsaren.android.base.common.poi;

import com.activeandroid.query.Delete;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.poi.models.PoiItem;

/**
 * Saves and removes favourites. Saving a place that is already a favourite updates it.
 */
public final class FavouritesHelper {
    private FavouritesHelper() {
    }

    public static void addFavourites(PoiItem item, Localizer localizer) {
        PoiItemHelper.toDatabase(item, new Favorite()).createOrUpdate();
        item.favourite = true;
    }

    public static void removePoiItemFromFavourites(PoiItem item) {
        new Delete().from(Favorite.class).where(DBPoiItem.POI_ID_FIELD_NAME + " = ?", item.id).execute();
        item.favourite = false;
    }
}
