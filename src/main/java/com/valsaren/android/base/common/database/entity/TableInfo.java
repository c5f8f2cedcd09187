package com.valsaren.android.base.common.database.entity;

import com.activeandroid.Cache;
import com.activeandroid.Model;

public class TableInfo {
    private final Class<? extends Model> classInfo;

    public TableInfo(Class<? extends Model> classInfo) {
        this.classInfo = classInfo;
    }

    public Class<? extends Model> getClassInfo() {
        return classInfo;
    }

    public String getTableName() {
        return Cache.getTableName(classInfo);
    }
}
