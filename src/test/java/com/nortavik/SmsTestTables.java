/*
 * A ContentProvider that maps URIs to in-memory SQLite tables. Query, update and delete first turn
 * the URI into a table name and an optional _id filter, then leave everything else to SQLite.
 * Insert is the only call that creates a table.
 */
package com.nortavik;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Test provider for the system providers Robolectric does not have (content://sms,
 * com.android.contacts): each path is one in-memory SQLite table, created by the first insert
 * with the inserted columns; a trailing numeric segment selects a row by _id. Queries on a
 * table nobody inserted into return an empty cursor.
 */
public class SmsTestTables extends ContentProvider {
    /**
     * Opened in onCreate and held for the provider's lifetime; its contents exist only in memory.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private static String table(Uri uri) {
        List<String> parts = new ArrayList<>();
        for (String s : uri.getPathSegments()) if (!TextUtils.isDigitsOnly(s)) parts.add(s);
        return parts.isEmpty() ? "root" : TextUtils.join("_", parts).replaceAll("[^A-Za-z0-9_]", "_");
    }

    private static String rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last) ? last : null;
    }

    private boolean exists(String table) {
        // Looks the name up in sqlite_master, so a table counts as present only after an insert
        // has created it.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[]{table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Appends the id filter to any selection: "type = ?" on a URI ending in 7 becomes "(type = ?)
     * and _id=7".
     */
    private String where(Uri uri, String selection) {
        String id = rowId(uri);
        if (id == null) return selection;
        return TextUtils.isEmpty(selection) ? "_id=" + id : "(" + selection + ") and _id=" + id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String t = table(uri);
        // Returns an empty cursor with the requested columns, or just _id, instead of querying a
        // missing table.
        if (!exists(t)) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        return db.query(t, projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String t = table(uri);
        if (!exists(t)) {
            // The table's columns are fixed by the keys of the first insert, plus _id and date;
            // the columns are untyped.
            StringBuilder sql = new StringBuilder("create table " + t + " (_id integer primary key autoincrement, date integer");
            for (String k : values.keySet()) if (!k.equals("_id") && !k.equals("date")) sql.append(", ").append(k);
            db.execSQL(sql.append(")").toString());
        }
        // Copies the values so the caller's ContentValues are not changed when date is added. A
        // missing date defaults to the current time in milliseconds.
        ContentValues v = new ContentValues(values);
        if (!v.containsKey("date")) v.put("date", System.currentTimeMillis());
        return ContentUris.withAppendedId(uri, db.insert(t, null, v));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String t = table(uri);
        // Update and delete on a table that was never inserted into change nothing and return 0.
        return exists(t) ? db.update(t, values, where(uri, selection), args) : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String t = table(uri);
        return exists(t) ? db.delete(t, where(uri, selection), args) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
