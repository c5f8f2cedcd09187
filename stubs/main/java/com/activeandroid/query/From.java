/*
 * Stand-in for ActiveAndroid's From (ActiveAndroid is not served): part of the ORM subset. Builds one
 * SELECT or DELETE on a model's table; values given with where(clause, args) are bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder joins = new StringBuilder();
    private String where;
    private String[] args = new String[0];
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From leftJoin(Class<? extends Model> table) {
        joins.append(" LEFT JOIN ").append(Cache.getTableName(table));
        return this;
    }

    public From on(String on) {
        joins.append(" ON ").append(on);
        return this;
    }

    public From where(String clause, Object... args) {
        where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public From having(String having) {
        this.having = having;
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public String toSql() {
        String table = Cache.getTableName(type);
        StringBuilder sql = new StringBuilder(delete ? "DELETE FROM " : "SELECT " + table + ".* FROM ")
                .append(table).append(joins);
        append(sql, " WHERE ", where);
        append(sql, " GROUP BY ", groupBy);
        append(sql, " HAVING ", having);
        append(sql, " ORDER BY ", orderBy);
        append(sql, " LIMIT ", limit);
        return sql.toString();
    }

    private static void append(StringBuilder sql, String keyword, String part) {
        if (part != null) {
            sql.append(keyword).append(part);
        }
    }

    /** The rows as models; for a delete, the rows are removed and the list is empty. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> result = new ArrayList<>();
        if (delete) {
            Cache.openDatabase().execSQL(toSql(), args);
            return result;
        }
        try (Cursor cursor = Cache.openDatabase().rawQuery(toSql(), args)) {
            while (cursor.moveToNext()) {
                T model = (T) type.newInstance();
                model.loadFromCursor(cursor);
                result.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public <T extends Model> T executeSingle() {
        if (!delete) {
            limit = "1";
        }
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
