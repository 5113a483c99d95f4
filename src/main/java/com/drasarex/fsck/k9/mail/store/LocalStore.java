/*
 * Gives each account Folder views over one shared SQLite database. LocalStore objects are light
 * wrappers around an account, while the open helper, and with it the database, is static and
 * shared by all of them.
 */
package com.drasarex.fsck.k9.mail.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.mail.Folder;

/**
 * The messages of every account, kept in the app's SQLite database "email_store.db", one row per
 * account, folder and uid.
 */
public class LocalStore {

    /**
     * Replaced only when the application context object changes.
     */
    private static StoreHelper helper;
    private static Context helperContext;

    private final Account2 account;

    private LocalStore(Account2 account) {
        this.account = account;
    }

    public static synchronized LocalStore getInstance(Context context, Account2 account) {
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new StoreHelper(helperContext);
        }
        // Returns a new wrapper on every call, and all wrappers share the helper.
        return new LocalStore(account);
    }

    public Folder getFolder(String name) {
        return new Folder(this, account, name);
    }

    public SQLiteDatabase getDatabase(boolean writable) {
        return writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    private static class StoreHelper extends SQLiteOpenHelper {

        StoreHelper(Context context) {
            super(context, "email_store.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE (account_uuid, folder, uid) is what lets Folder.storeMessage replace a
            // message by uid.
            db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_uuid TEXT, "
                    + "folder TEXT, uid TEXT, subject TEXT, sender TEXT, recipients TEXT, sent_date INTEGER, "
                    + "body TEXT, seen INTEGER, flagged INTEGER, UNIQUE (account_uuid, folder, uid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and every stored message with it.
            db.execSQL("DROP TABLE IF EXISTS messages");
            onCreate(db);
        }
    }
}
