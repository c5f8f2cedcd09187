package com.valsaren.android.base.common.database.util;

/**
 * Builds a WHERE or HAVING clause with its values written in as SQL literals, for queries that are run
 * without bind arguments. Text values are quoted with their quotes doubled.
 */
public class Condition {
    private final StringBuilder sql = new StringBuilder();

    public Condition eq(String column, String value) {
        return append(column, " = ", quote(value));
    }

    public Condition eq(String column, int value) {
        return append(column, " = ", String.valueOf(value));
    }

    public Condition notEq(String column, int value) {
        return append(column, " <> ", String.valueOf(value));
    }

    public Condition like(String column, String pattern) {
        return append(column, " LIKE ", quote(pattern));
    }

    public Condition isNull(String column) {
        return append(column, " IS NULL", "");
    }

    public Condition or() {
        sql.append(" OR ");
        return this;
    }

    public Condition and() {
        sql.append(" AND ");
        return this;
    }

    /** Appends "OR (other)". */
    public Condition or(Condition other) {
        sql.append(" OR (").append(other.create()).append(')');
        return this;
    }

    public String create() {
        return sql.toString();
    }

    /** The LIKE pattern that matches the text anywhere: percent, value, percent. */
    public static String pVp(String text) {
        return "%" + (text == null ? "" : text) + "%";
    }

    private Condition append(String column, String operator, String value) {
        sql.append(column).append(operator).append(value);
        return this;
    }

    private static String quote(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }
}
