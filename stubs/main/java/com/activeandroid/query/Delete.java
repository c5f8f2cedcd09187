/* Stand-in for ActiveAndroid's Delete (ActiveAndroid is not served): part of the ORM subset. */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
