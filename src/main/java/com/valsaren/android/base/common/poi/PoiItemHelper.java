package com.valsaren.android.base.common.poi;

import android.content.Context;
import android.text.TextUtils;

import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;

import java.util.ArrayList;
import java.util.UUID;

import evtavo.ValsarenControl;

/**
 * Converts between saved rows and PoiItems, and gives the texts a place is shown with.
 */
public final class PoiItemHelper {

    public static class DisplayedInfo {
        public String name;
        public String description;
    }

    private PoiItemHelper() {
    }

    public static PoiItem valueOf(Favorite favorite) {
        return fill(new PoiItem(), favorite);
    }

    public static RecentPoiItem valueOfRecent(DBPoiItem item) {
        return fill(new RecentPoiItem(), item);
    }

    /** The given name if there is one, else the name, else the address; the description or the address below it. */
    public static DisplayedInfo generateDisplayedInfo(PoiItem item, Context context) {
        DisplayedInfo info = new DisplayedInfo();
        info.name = !TextUtils.isEmpty(item.userGivenName) ? item.userGivenName
                : !TextUtils.isEmpty(item.name) ? item.name : item.displayedAddress;
        info.description = !TextUtils.isEmpty(item.description) ? item.description : item.displayedAddress;
        return info;
    }

    /** Copies the place into the row, giving the place an id first if it has none. */
    static <T extends DBPoiItem> T toDatabase(PoiItem item, T row) {
        if (item.id == null) {
            item.id = UUID.randomUUID().toString();
        }
        row.poiId = item.id;
        row.name = item.name;
        row.description = item.description;
        row.displayedAddress = item.displayedAddress;
        row.userGivenName = item.userGivenName;
        row.address = item.address;
        row.phoneNumbers = item.getPhoneNumbers();
        row.setLocation(item.location);
        row.dateCreated = row.dateUpdated = item.dateUpdated = System.currentTimeMillis();
        return row;
    }

    private static <T extends PoiItem> T fill(T item, DBPoiItem row) {
        item.id = row.poiId;
        item.name = row.name;
        item.description = row.description;
        item.displayedAddress = row.displayedAddress;
        item.userGivenName = row.userGivenName;
        item.address = row.address;
        // A place saved without a location leaves the row's coordinates at 0, 0: it reads back without one.
        ValsarenControl.MapCoord location = row.getLocation();
        item.location = location.lat == 0 && location.lon == 0 ? null : location;
        item.dateUpdated = row.dateUpdated;
        item.setPhoneNumbers(row.phoneNumbers == null ? null : new ArrayList<>(row.phoneNumbers));
        return item;
    }
}
