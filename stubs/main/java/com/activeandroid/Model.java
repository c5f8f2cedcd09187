/*
 * Stand-in for ActiveAndroid's Model (ActiveAndroid is not served): part of the ORM subset. A row of the
 * table named by the subclass's @Table; its @Column fields are its columns.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts a new row (replacing one with the same unique value) or updates this one. */
    public final void save() {
        String table = Cache.getTableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : Cache.getColumns(getClass())) {
                Object value = field.get(this);
                TypeSerializer serializer = Cache.getParserForType(field.getType());
                if (serializer != null) {
                    value = serializer.serialize(value);
                }
                String column = Cache.getColumnName(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = Cache.openDatabase();
        String idName = Cache.getIdName(getClass());
        if (mId == null) {
            mId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            db.update(table, values, idName + " = ?", new String[]{String.valueOf(mId)});
        }
    }

    public final void delete() {
        Cache.openDatabase().delete(Cache.getTableName(getClass()), Cache.getIdName(getClass()) + " = ?",
                new String[]{String.valueOf(mId)});
    }

    /** Fills the fields from the cursor's columns of the same names; missing columns are left alone. */
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(Cache.getIdName(getClass()));
        if (idIndex >= 0) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Field field : Cache.getColumns(getClass())) {
                int index = cursor.getColumnIndex(Cache.getColumnName(field));
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                Class<?> stored = Cache.storedType(type);
                Object value;
                if (cursor.isNull(index)) {
                    value = null;
                } else if (stored == String.class) {
                    value = cursor.getString(index);
                } else if (stored == double.class || stored == Double.class) {
                    value = cursor.getDouble(index);
                } else if (stored == float.class || stored == Float.class) {
                    value = cursor.getFloat(index);
                } else if (stored == int.class || stored == Integer.class) {
                    value = cursor.getInt(index);
                } else if (stored == boolean.class || stored == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else {
                    value = cursor.getLong(index);
                }
                TypeSerializer serializer = Cache.getParserForType(type);
                if (serializer != null) {
                    value = serializer.deserialize(value);
                }
                if (value != null || !type.isPrimitive()) {
                    field.set(this, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
