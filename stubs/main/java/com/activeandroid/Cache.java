/*
 * Stand-in for ActiveAndroid's Cache (ActiveAndroid is not served): part of the ORM subset that the saved-POI
 * database uses. It opens the app's SQLite database, creates a model's table on first use from its
 * annotations, and holds the type serializers named in the manifest meta-data "AA_SERIALIZERS".
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Cache {
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();
    private static final Set<Class<?>> created = new HashSet<>();

    private Cache() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        created.clear();
        serializers.clear();
        Context app = context.getApplicationContext();
        helper = new SQLiteOpenHelper(app, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String names = meta == null ? null : meta.getString("AA_SERIALIZERS");
            if (names != null) {
                for (String name : names.split(",")) {
                    TypeSerializer serializer = (TypeSerializer) Class.forName(name.trim()).newInstance();
                    serializers.put(serializer.getDeserializedType(), serializer);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return helper.getWritableDatabase();
    }

    public static TypeSerializer getParserForType(Class<?> type) {
        return serializers.get(type);
    }

    /** The model's table name; the table is created if this is its first use. */
    public static String getTableName(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        synchronized (Cache.class) {
            if (created.add(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name())
                        .append(" (").append(table.id()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : getColumns(type)) {
                    sql.append(", ").append(getColumnName(field)).append(' ').append(sqlType(field.getType()));
                    if (field.getAnnotation(Column.class).unique()) {
                        sql.append(" UNIQUE");
                    }
                }
                openDatabase().execSQL(sql.append(')').toString());
            }
        }
        return table.name();
    }

    static String getIdName(Class<?> type) {
        return type.getAnnotation(Table.class).id();
    }

    /** The annotated fields of the class and its superclasses. */
    static List<Field> getColumns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String getColumnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    static Class<?> storedType(Class<?> type) {
        TypeSerializer serializer = getParserForType(type);
        return serializer == null ? type : serializer.getSerializedType();
    }

    private static String sqlType(Class<?> type) {
        type = storedType(type);
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return "INTEGER";
    }
}
