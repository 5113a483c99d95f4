/*
 * Stand-in for the SIP stack's account store (CSipSimple's DBProvider as this app's
 * TanaVoiceDBProvider), which is another program and not part of this build. A ContentProvider
 * over SQLite that keeps the SIP profiles written to it (SipProfile.ACCOUNT_URI).
 */
package com.drasarex.csipsimple.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

public class TanaVoiceDBProvider extends ContentProvider {
    public static final String AUTHORITY = "com.drasarex.csipsimple.db";
    public static final String[] ACCOUNT_PROJECTION = new String[] {
            "id", "display_name", "wizard", "transport", "acc_id", "reg_uri", "proxy", "realm",
            "username", "scheme", "datatype", "data", "default_uri_scheme"
    };

    private static final String TABLE = "accounts";
    private static final int ACCOUNTS = 1;
    private static final int ACCOUNT_ID = 2;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(AUTHORITY, "accounts", ACCOUNTS);
        matcher.addURI(AUTHORITY, "accounts/#", ACCOUNT_ID);
    }

    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "tanavoice.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                    + " wizard TEXT, transport INTEGER, acc_id TEXT, reg_uri TEXT, proxy TEXT, realm TEXT,"
                    + " username TEXT, scheme TEXT, datatype INTEGER, data TEXT, default_uri_scheme TEXT DEFAULT 'sip')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * For accounts/#, the id joins the caller's selection, and its value joins the arguments.
     */
    private String[] where(Uri uri, String selection, String[] selectionArgs, StringBuilder sel) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (!TextUtils.isEmpty(selection)) {
            sel.append("(").append(selection).append(")");
        }
        if (match != ACCOUNT_ID) {
            return selectionArgs;
        }
        if (sel.length() > 0) {
            sel.append(" AND ");
        }
        sel.append("id=?");
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, n);
        }
        args[n] = String.valueOf(ContentUris.parseId(uri));
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder sel = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, sel);
        Cursor c = helper.getReadableDatabase().query(TABLE, projection, sel.toString(), args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), com.csipsimple.api.SipProfile.ACCOUNT_URI);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return matcher.match(uri) == ACCOUNT_ID ? "vnd.android.cursor.item/vnd.csipsimple.account"
                : "vnd.android.cursor.dir/vnd.csipsimple.account";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != ACCOUNTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(com.csipsimple.api.SipProfile.ACCOUNT_ID_URI_BASE, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        StringBuilder sel = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, sel);
        int count = helper.getWritableDatabase().update(TABLE, values, sel.toString(), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        StringBuilder sel = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, sel);
        int count = helper.getWritableDatabase().delete(TABLE, sel.toString(), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
