/*
 * SQLite store of pending request URLs in one requests table, keyed by an autoincrement id so
 * insertion order is read back as id order. Callers add a URL, read all pending ones oldest first,
 * and remove each by id once handled.
 */
package com.sytavio.android.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the URLs of requests that must arrive until they have been sent.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name) {
        // Schema version 1 with the default cursor factory; raising the version runs onUpgrade.
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE requests (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so pending URLs are lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS requests");
        onCreate(db);
    }

    public final void add(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        getWritableDatabase().insert("requests", null, values);
    }

    /**
     * The pending URLs by row id, oldest first.
     */
    public final Map<Long, String> getAll() {
        // LinkedHashMap keeps the cursor's _id order for callers that iterate.
        Map<Long, String> requests = new LinkedHashMap<>();
        try (Cursor cursor = getReadableDatabase().query("requests", new String[]{"_id", "url"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                requests.put(cursor.getLong(0), cursor.getString(1));
            }
        }
        return requests;
    }

    public final void remove(long id) {
        getWritableDatabase().delete("requests", "_id = ?", new String[]{String.valueOf(id)});
    }
}
