package com.valsaren.android.base.common.database.entity;

import com.activeandroid.Model;

/**
 * A saved row with hooks around its save.
 */
public abstract class DatabaseModel extends Model {

    /** Saves the row; a row with the same unique value is replaced. */
    public void createOrUpdate() {
        onPreSaveValue();
        save();
        onPostSaveValue();
    }

    protected void onPreSaveValue() {
    }

    protected void onPostSaveValue() {
    }
}
