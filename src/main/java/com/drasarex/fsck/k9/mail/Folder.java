/*
 * Reads and writes the rows of one account folder in the shared messages table, and every
 * statement filters by account uuid and folder name. open() borrows a readable or writable
 * database from the LocalStore, and close() only drops that reference. Every other method uses the
 * borrowed database, so calling one while the folder is closed throws a NullPointerException. Rows
 * become MailMessage objects through query(), newest first, and storeMessage writes a message back
 * whole.
 */
package com.drasarex.fsck.k9.mail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.activity.MessageEventListener;
import com.drasarex.fsck.k9.mail.store.LocalStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One folder of an account in the local store. It must be opened before use and closed after.
 */
public class Folder {

    /**
     * RW asks the store for a writable database and RO for a readable one.
     */
    public static final int OPEN_MODE_RW = 0;
    public static final int OPEN_MODE_RO = 1;

    private final LocalStore store;
    private final Account2 account;
    private final String name;
    /**
     * Null before open and after close.
     */
    private SQLiteDatabase db;

    public Folder(LocalStore store, Account2 account, String name) {
        this.store = store;
        this.account = account;
        this.name = name;
    }

    public void open(int mode) {
        db = store.getDatabase(mode == OPEN_MODE_RW);
    }

    /**
     * Only forgets the database, which stays open in the store's shared helper for other folders.
     */
    public void close() {
        db = null;
    }

    public String getName() {
        return name;
    }

    public Account2 getAccount() {
        return account;
    }

    /**
     * The table is unique on account, folder and uid, so at most one row matches. Returns null
     * when none does.
     */
    public MailMessage getMessage(String uid) {
        List<MailMessage> messages = query("account_uuid = ? AND folder = ? AND uid = ?",
                new String[] {account.getUuid(), name, uid});
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * All messages of the folder, newest first.
     */
    public List<MailMessage> getMessages() {
        return query("account_uuid = ? AND folder = ?", new String[] {account.getUuid(), name});
    }

    /**
     * Reloads the profile's parts (envelope: headers and flags; body) of the given messages from
     * the store, then tells the listener, if any, that each is loaded.
     */
    public void fetch(MailMessage[] messages, FetchProfile profile, MessageEventListener listener) {
        // Messages whose uid has no stored row are skipped without telling the listener. Fields
        // are copied onto the caller's objects, so the array's messages are updated in place.
        for (MailMessage message : messages) {
            MailMessage stored = getMessage(message.getUid());
            if (stored == null) {
                continue;
            }
            if (profile.contains(FetchProfile.Item.ENVELOPE)) {
                message.setSubject(stored.getSubject());
                message.setFrom(stored.getFrom());
                message.setTo(stored.getTo());
                message.setSentDate(stored.getSentDate());
                message.setSeen(stored.isSeen());
                message.setFlagged(stored.isFlagged());
            }
            if (profile.contains(FetchProfile.Item.BODY)) {
                message.setBody(stored.getBody());
            }
            if (listener != null) {
                listener.messageLoaded(account, name, message.getUid());
            }
        }
    }

    /**
     * Sets a flag of the stored messages with these uids.
     */
    public void setFlag(String[] uids, Flag flag, boolean value) {
        ContentValues values = new ContentValues();
        values.put(flag == Flag.SEEN ? "seen" : "flagged", value ? 1 : 0);
        // Runs one update per uid. A uid with no row changes nothing and raises no error.
        for (String uid : uids) {
            db.update("messages", values, "account_uuid = ? AND folder = ? AND uid = ?", new String[] {account.getUuid(), name, uid});
        }
    }

    public int getUnreadMessageCount() {
        return count("seen = 0");
    }

    public int getFlaggedMessageCount() {
        return count("flagged = 1");
    }

    /**
     * Inserts the message, or replaces the stored one with the same uid.
     */
    public void storeMessage(MailMessage message) {
        ContentValues values = new ContentValues();
        values.put("account_uuid", account.getUuid());
        values.put("folder", name);
        values.put("uid", message.getUid());
        values.put("subject", message.getSubject());
        values.put("sender", message.getFrom());
        values.put("recipients", message.getTo());
        // A missing date is stored as 0, which reads back as the epoch, not as null.
        values.put("sent_date", message.getSentDate() == null ? 0L : message.getSentDate().getTime());
        values.put("body", message.getBody());
        values.put("seen", message.isSeen() ? 1 : 0);
        values.put("flagged", message.isFlagged() ? 1 : 0);
        // CONFLICT_REPLACE on the unique account, folder and uid key deletes the old row and
        // inserts this one, so every column is overwritten.
        db.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMessage(String uid) {
        db.delete("messages", "account_uuid = ? AND folder = ? AND uid = ?", new String[] {account.getUuid(), name, uid});
    }

    /**
     * The condition is a fixed SQL fragment joined to the filter, while account and folder go in
     * as bound arguments. An empty folder gives 0.
     */
    private int count(String condition) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM messages WHERE account_uuid = ? AND folder = ? AND " + condition,
                new String[] {account.getUuid(), name});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<MailMessage> query(String selection, String[] args) {
        List<MailMessage> messages = new ArrayList<MailMessage>();
        // Ordered by sent_date descending, so the newest come first and messages stored with date
        // 0 come last.
        Cursor cursor = db.query("messages", null, selection, args, null, null, "sent_date DESC");
        try {
            while (cursor.moveToNext()) {
                // Each message built here is bound to this Folder instance.
                MailMessage message = new MailMessage(this, cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                message.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
                message.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("sender")));
                message.setTo(cursor.getString(cursor.getColumnIndexOrThrow("recipients")));
                message.setSentDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("sent_date"))));
                message.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
                // Any value other than 1 reads as false.
                message.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1);
                message.setFlagged(cursor.getInt(cursor.getColumnIndexOrThrow("flagged")) == 1);
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }
}
