/*
 * Maps a point-of-interest row for the ActiveAndroid database and holds the search and lookup
 * queries shared by its concrete subclasses, each of which names its own table and category table
 * through getTableInfo and getCategoryTableInfo. Categories are loaded lazily from the category
 * table by poi_item_id and cached on the item. addCategory and removeCategory change that cache,
 * and onPostSaveValue writes every change back after the item itself is saved. Coordinates are
 * stored in database format and converted on each get and set. The static finders either return
 * entity lists capped at 100 rows or raw Cursors that fillFromCursor can turn back into items.
 */
package com.valsaren.android.base.common.database.entity;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.valsaren.android.base.common.database.util.Condition;
import com.valsaren.android.base.common.utils.LocationFormatter;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenControl;

public abstract class DBPoiItem extends DatabaseModel {

    public static final String POI_ID_FIELD_NAME = "id";
    public static final String ROW_ID_FIELD_NAME = "rowid_alias";
    public static final String ITEM_ID_FIELD_NAME = "item_id";
    public static final String NAME_FIELD_NAME = "name";
    public static final String DATE_CREATED_FIELD_NAME = "date_created";
    public static final String DATE_UPDATED_FIELD_NAME = "date_updated";
    public static final String LOWER_NAME_FIELD_NAME = "lower_name";
    public static final String USER_GIVEN_NAME_FIELD_NAME = "user_given_name";
    public static final String LATITUDE_FIELD_NAME = "latitude";
    public static final String LONGITUDE_FIELD_NAME = "longitude";
    public static final String ADDRESS_FIELD_NAME = "address";
    public static final String DESCRIPTION = "description";

    public static final String MAIN_URL = "MAIN_URL";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String IMAGE_SLIDE_SHOW_URLS = "IMAGE_SLIDE_SHOW_URLS";
    public static final String BIRTHDAY = "BIRTHDAY";
    public static final String DISPLAYED_ADDRESS = "DISPLAYED_ADDRESS";
    public static final String AGE = "AGE";
    public static final String EMAIL = "EMAIL";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String ENIRO_TYPE = "ENIRO_TYPE";

    /**
     * Stored in the column named "id" and marked unique; category rows point back to it through
     * poi_item_id.
     */
    @Column(name = POI_ID_FIELD_NAME, unique = true)
    public String poiId;
    @Column(name = ITEM_ID_FIELD_NAME)
    public String itemId;
    @Column(name = NAME_FIELD_NAME)
    public String name;
    @Column(name = DESCRIPTION)
    public String description;
    @Column(name = DATE_CREATED_FIELD_NAME)
    public long dateCreated;
    @Column(name = DATE_UPDATED_FIELD_NAME)
    public long dateUpdated;
    @Column(name = LATITUDE_FIELD_NAME)
    private double dbLatitude;
    @Column(name = LONGITUDE_FIELD_NAME)
    private double dbLongitude;
    @Column(name = ADDRESS_FIELD_NAME)
    public ValsarenControl.Address address;
    @Column(name = LOWER_NAME_FIELD_NAME)
    public String lowerName;
    @Column(name = USER_GIVEN_NAME_FIELD_NAME)
    public String userGivenName;
    @Column(name = IMAGE_SLIDE_SHOW_URLS)
    public List<String> imageSlideShowUrls;
    @Column(name = BIRTHDAY)
    public long birthday;
    @Column(name = DISPLAYED_ADDRESS)
    public String displayedAddress;
    @Column(name = AGE)
    public int age;
    @Column(name = EMAIL)
    public String email;
    @Column(name = PHONE_NUMBER)
    public List<String> phoneNumbers;
    @Column
    public int type;
    @Column(name = ENIRO_TYPE)
    public int eniroType;
    @Column(name = IMAGE_URL)
    public String imageUrl;
    @Column(name = MAIN_URL)
    public String mainUrl;

    /**
     * Converts both stored values back from database format and passes longitude first, then
     * latitude, to the MapCoord constructor.
     */
    public ValsarenControl.MapCoord getLocation() {

        final double latitude = LocationFormatter.fromDatabaseFormat(dbLatitude);
        final double longitude = LocationFormatter.fromDatabaseFormat(dbLongitude);

        return new ValsarenControl.MapCoord(longitude, latitude);
    }

    public void setLocation(final ValsarenControl.MapCoord location) {

        // A null location leaves the stored coordinates as they were.
        if (location == null) {

            return;
        }

        this.dbLatitude = LocationFormatter.toDatabaseFormat(location.lat);
        this.dbLongitude = LocationFormatter.toDatabaseFormat(location.lon);
    }

    public abstract TableInfo getTableInfo();

    public abstract TableInfo getCategoryTableInfo();

    /**
     * Null means the categories have not been loaded yet; getCategories fills it on first use.
     */
    private List<DBCategory> categories = null;

    /**
     * Categories taken off by removeCategory. onPostSaveValue saves them without a poiId.
     */
    private final List<DBCategory> removedCategories = new ArrayList<>();

    /**
     * Goes through getCategories, so any stored categories are loaded before the new one is
     * appended; nothing is written until the item is saved.
     */
    public void addCategory(final DBCategory category) {

        category.poiId = this.poiId;
        getCategories().add(category);
    }

    /**
     * The category is queued for saving without a poiId even if it was not in the cached list,
     * because remove only reports whether it found an equal element.
     */
    public void removeCategory(final DBCategory category) {

        category.poiId = null;
        getCategories().remove(category);
        removedCategories.add(category);
    }

    /**
     * Runs the query once and keeps the list, so a later change to poiId does not reload it. A
     * null result is replaced by an empty list so callers can add to it.
     */
    public List<DBCategory> getCategories() {

        if (this.categories == null) {

            final Condition condition = new Condition();
            condition.eq("poi_item_id", poiId);

            this.categories = new Select()
                    .from(getCategoryTableInfo().getClassInfo())
                    .where(condition.create())
                    .execute();

            if (this.categories == null) {

                this.categories = new ArrayList<>();
            }
        }

        return this.categories;
    }

    @Override
    protected void onPreSaveValue() {

        // The returned value is not stored here; the base version returns an empty string and sets
        // no field.
        generateLowerName();
    }

    /**
     * Runs after the item is saved. Removed categories are saved without a poiId first. Every
     * cached category then gets the current poiId and is saved.
     * Calling getCategories here loads them from the database if they were not loaded yet.
     */
    @Override
    protected void onPostSaveValue() {

        // Removed categories are written before the current ones so a detached row is saved with a
        // null poiId first; the list is then cleared so the next save does not write them again.
        for (final DBCategory category : removedCategories) {

            category.poiId = null;
            category.createOrUpdate();
        }
        removedCategories.clear();

        for (final DBCategory category : getCategories()) {

            // Sets poiId again in case it was assigned or changed after the category was added.
            category.poiId = this.poiId;
            category.createOrUpdate();
        }
    }

    /**
     * Base version does nothing; subclasses may override it to derive a value.
     */
    public String generateLowerName() {

        return "";
    }

    /**
     * Reads only the listed columns; description, dates, lowerName, age, email, phone numbers,
     * type and the other fields keep their previous values. The cursor must already be on a row.
     */
    public void fillFromCursor(final Cursor cursor) {

        final Gson gson = new Gson();
        this.userGivenName = cursor.getString(cursor.getColumnIndex(DBPoiItem.USER_GIVEN_NAME_FIELD_NAME));
        // The address is parsed here with Gson directly rather than through AddressSerializer, so
        // the older address layout is not merged in; Gson gives null for a null column value.
        this.address = gson.fromJson(cursor.getString(cursor.getColumnIndex(DBPoiItem.ADDRESS_FIELD_NAME)), ValsarenControl.Address.class);
        this.poiId = cursor.getString(cursor.getColumnIndex(DBPoiItem.POI_ID_FIELD_NAME));
        this.itemId = cursor.getString(cursor.getColumnIndex(DBPoiItem.ITEM_ID_FIELD_NAME));
        this.name = cursor.getString(cursor.getColumnIndex(DBPoiItem.NAME_FIELD_NAME));
        // The raw stored values are copied as they are, so getLocation still performs the
        // conversion.
        this.dbLatitude = cursor.getDouble(cursor.getColumnIndex(DBPoiItem.LATITUDE_FIELD_NAME));
        this.dbLongitude = cursor.getDouble(cursor.getColumnIndex(DBPoiItem.LONGITUDE_FIELD_NAME));
        this.imageUrl = cursor.getString(cursor.getColumnIndex(DBPoiItem.IMAGE_URL));
        this.mainUrl = cursor.getString(cursor.getColumnIndex(DBPoiItem.MAIN_URL));
        this.birthday = cursor.getLong(cursor.getColumnIndex(DBPoiItem.BIRTHDAY));
        this.eniroType = cursor.getInt(cursor.getColumnIndex(DBPoiItem.ENIRO_TYPE));
    }

    /**
     * The caller owns the returned Cursor and must close it. Unlike findNotSpecial, there is no
     * row limit and the rows are ordered by creation date instead of update date.
     */
    public static Cursor postFindNotSpecial(final String text, final TableForeign tableForeign) {

        final TableInfo tableInfo = tableForeign.getParent();
        final TableInfo tableCategoryInfo = tableForeign.getChildren();

        final Condition stringCondition = new Condition();
        final String validatedQuery = Condition.pVp(text);
        // The same text is tested against the user-given name, the lower-case name and the name,
        // joined with or().
        stringCondition.like(USER_GIVEN_NAME_FIELD_NAME, validatedQuery)
                .or().like(LOWER_NAME_FIELD_NAME, validatedQuery)
                .or().like(NAME_FIELD_NAME, validatedQuery);

        // The left join gives one row per category, or one row with a null category_id when there
        // are none, and groupBy folds these back to one row per item.
        final String query = new Select()
                .from(tableInfo.getClassInfo())
                .leftJoin(tableCategoryInfo.getClassInfo())
                .on(String.format("%s.id = %s.poi_item_id", tableInfo.getTableName(), tableCategoryInfo.getTableName()))
                .where(stringCondition.create())
                .groupBy(String.format("%s.id", tableInfo.getTableName()))
                // excludes items belonging to the two special categories
                .having("SUM(CASE WHEN category_id IN (11173, 11174) THEN 1 ELSE 0 END) = 0")
                .orderBy("date_created DESC")
                .toSql();

        // The whole statement is built by toSql and no bind arguments are passed.
        return Cache.openDatabase().rawQuery(query, null);
    }

    /**
     * Same text match as find, but returns a Cursor over all matches with no limit; the caller
     * must close it.
     */
    public static Cursor postFind(final String text, final TableInfo tableInfo) {

        final String validatedQuery = Condition.pVp(text);

        final Condition stringCondition = new Condition();
        stringCondition.like(USER_GIVEN_NAME_FIELD_NAME, validatedQuery)
                .or().like(LOWER_NAME_FIELD_NAME, validatedQuery)
                .or().like(NAME_FIELD_NAME, validatedQuery);

        final String query = new Select()
                .from(tableInfo.getClassInfo())
                .where(stringCondition.create())
                .orderBy("date_created DESC")
                .toSql();

        return Cache.openDatabase().rawQuery(query, null);
    }

    /**
     * Returns at most the 100 most recently created matches as entities of the table's class.
     */
    public static <T extends DBPoiItem> List<T> find(final String text, final TableInfo tableInfo) {

        final String validatedQuery = Condition.pVp(text);

        final Condition stringCondition = new Condition();
        stringCondition.like(USER_GIVEN_NAME_FIELD_NAME, validatedQuery)
                .or().like(LOWER_NAME_FIELD_NAME, validatedQuery)
                .or().like(NAME_FIELD_NAME, validatedQuery);

        return new Select()
                .from(tableInfo.getClassInfo())
                .where(stringCondition.create())
                .orderBy("date_created DESC")
                .limit(100)
                .execute();
    }

    /**
     * Entity form of postFindNotSpecial: the same join and exclusion, but ordered by date_updated
     * and capped at 100 rows.
     */
    public static <T extends DBPoiItem> List<T> findNotSpecial(final String text, final TableForeign tableForeign) {

        final TableInfo tableInfo = tableForeign.getParent();
        final TableInfo tableCategoryInfo = tableForeign.getChildren();

        final String validatedQuery = Condition.pVp(text);

        final Condition stringCondition = new Condition();
        stringCondition.like(USER_GIVEN_NAME_FIELD_NAME, validatedQuery)
                .or().like(LOWER_NAME_FIELD_NAME, validatedQuery)
                .or().like(NAME_FIELD_NAME, validatedQuery);

        return new Select()
                .from(tableInfo.getClassInfo())
                .leftJoin(tableCategoryInfo.getClassInfo())
                .on(String.format("%s.id = %s.poi_item_id", tableInfo.getTableName(), tableCategoryInfo.getTableName()))
                .where(stringCondition.create())
                .groupBy(String.format("%s.id", tableInfo.getTableName()))
                // excludes items belonging to the two special categories
                .having("SUM(CASE WHEN category_id IN (11173, 11174) THEN 1 ELSE 0 END) = 0")
                .orderBy("date_updated DESC")
                .limit(100)
                .execute();
    }

    /**
     * executeSingle returns only the first row, the oldest by date_created, or null when nothing
     * matches.
     */
    public static <T extends DBPoiItem> T getByPoiId(final String poiId, final TableInfo tableInfo) {

        final Condition qPoiId = new Condition();
        qPoiId.eq(DBPoiItem.POI_ID_FIELD_NAME, poiId);

        return new Select()
                .from(tableInfo.getClassInfo())
                .where(qPoiId.create())
                .orderBy("date_created")
                .executeSingle();
    }

    /**
     * Joins the category table and returns the newest item that has a category row with this id,
     * or null when none does.
     */
    public static <T extends DBPoiItem> T getByCategoryId(final int categoryId, final TableForeign tableForeign) {

        final TableInfo tableInfo = tableForeign.getParent();
        final TableInfo tableCategoryInfo = tableForeign.getChildren();

        final Condition q = new Condition();
        q.eq("category_id", categoryId);

        return new Select()
                .from(tableInfo.getClassInfo())
                .leftJoin(tableCategoryInfo.getClassInfo())
                .on(String.format("%s.id = %s.poi_item_id", tableInfo.getTableName(), tableCategoryInfo.getTableName()))
                .where(q.create())
                .orderBy("date_created DESC")
                .executeSingle();
    }

    /**
     * Removes every row of the given table; the category table is not touched here.
     */
    public static void deleteAll(final TableInfo tableInfo) {

        new Delete()
                .from(tableInfo.getClassInfo())
                .execute();
    }
}
