/*
 * Stand-in for the device's contacts provider (authority ContactsContract.AUTHORITY): the postal
 * addresses of the address book in an in-memory SQLite table; queries read it as the code asks.
 * The book holds two contacts, one with an address.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE postal (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
        db.execSQL("INSERT INTO postal (display_name, data1) VALUES ('Anna Berg', 'Storgatan 1\nStockholm'), ('Anna Lind', NULL)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("postal", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
