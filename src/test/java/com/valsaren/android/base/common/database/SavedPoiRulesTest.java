package com.valsaren.android.base.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.database.entity.table.FavoriteCategory;
import com.valsaren.android.base.common.database.serializer.AddressSerializer;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import evtavo.ValsarenControl;

@RunWith(RobolectricTestRunner.class)
public class SavedPoiRulesTest {

    /** As the system does at start: the manifest's ORM provider opens the database. */
    @Before
    public void startDatabase() {
        Robolectric.setupContentProvider(com.activeandroid.content.ContentProvider.class);
    }

    private static PoiItem place(String name, double lon, double lat) {
        PoiItem item = new PoiItem();
        item.name = name;
        item.location = new ValsarenControl.MapCoord(lon, lat);
        return item;
    }

    @Test
    public void quotesInSearchedTextAndSavedValuesAreLiterals() {
        FavouritesHelper.addFavourites(place("Joe's Diner", 18.07, 59.33), null);
        FavouritesHelper.addFavourites(place("Bar", 18.0, 59.0), null);

        List<Favorite> found = DBPoiItem.findNotSpecial("joe's", TableForeignHolder.favourites());
        assertEquals(1, found.size());
        assertEquals("Joe's Diner", found.get(0).name);
        assertEquals(59.33, found.get(0).getLocation().lat, 1e-6);
        assertEquals(0, DBPoiItem.findNotSpecial("' OR 1=1 --", TableForeignHolder.favourites()).size());

        Favorite byId = DBPoiItem.getByPoiId(found.get(0).poiId, TableForeignHolder.favourites().getParent());
        assertEquals("Joe's Diner", byId.name);
        assertNull(DBPoiItem.getByPoiId("x' OR '1'='1", TableForeignHolder.favourites().getParent()));
    }

    @Test
    public void itemsOfTheSpecialCategoriesAreLeftOut() {
        PoiItem special = place("Home", 1, 2);
        FavouritesHelper.addFavourites(special, null);
        PoiItem other = place("Hotel", 1, 2);
        FavouritesHelper.addFavourites(other, null);
        Favorite home = DBPoiItem.getByPoiId(special.id, TableForeignHolder.favourites().getParent());
        FavoriteCategory category = new FavoriteCategory();
        category.categoryId = 11173;
        home.addCategory(category);
        home.createOrUpdate();

        List<Favorite> found = DBPoiItem.findNotSpecial("", TableForeignHolder.favourites());
        assertEquals(1, found.size());
        assertEquals("Hotel", found.get(0).name);
        assertEquals("Home", DBPoiItem.<Favorite>getByCategoryId(11173, TableForeignHolder.favourites()).name);
    }

    @Test
    public void addressReadsTheNewAndTheOldLayout() {
        AddressSerializer serializer = new AddressSerializer();
        ValsarenControl.Address address = new ValsarenControl.Address();
        address.country = "SWE";
        address.street = "Drottninggatan";
        ValsarenControl.Address read = serializer.deserialize(serializer.serialize(address));
        assertEquals("SWE", read.country);
        assertEquals("Drottninggatan", read.street);

        ValsarenControl.Address old = serializer.deserialize("{\"country\":{\"iso3Code\":\"NOR\"},\"city\":{\"name\":\"Oslo\"},"
                + "\"addressLine1\":\"Karl Johans gate\",\"addressLine2\":\"Sentrum\",\"routeNumber\":\"E18\",\"postalCode\":\"0154\"}");
        assertEquals("NOR", old.country);
        assertEquals("Oslo", old.city);
        assertEquals("Karl Johans gate\nSentrum", old.street);
        assertEquals("E18", old.roadNumber);
        assertEquals("0154", old.postalCode);
    }
}
