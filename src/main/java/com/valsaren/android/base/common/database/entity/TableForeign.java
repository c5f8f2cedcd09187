package com.valsaren.android.base.common.database.entity;

/**
 * A POI table and its category table.
 */
public class TableForeign {
    private final TableInfo parent;
    private final TableInfo children;

    public TableForeign(TableInfo parent, TableInfo children) {
        this.parent = parent;
        this.children = children;
    }

    public TableInfo getParent() {
        return parent;
    }

    public TableInfo getChildren() {
        return children;
    }
}
