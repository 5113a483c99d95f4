/*
 * Runs the contacts sync adapter once against a content provider backed by in-memory SQLite and
 * registered under the contacts authority, with a MockWebServer answering the sync's request. The
 * test seeds one phone contact with a lookup key and phone data, and the sync account's raw
 * contact for a known user with an email data row. It enqueues a server reply listing that contact
 * with a new email, then checks that the email data row holds the new address. The server must
 * listen on port 8080, so the test retries the bind while the port is busy and shuts the server
 * down after each test.
 */
package com.drasarex.tana.aggregator.service;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.fragments.InboxJobsTest;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The contacts sync: the server names which of the phone's contacts are app users. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    /** The host's part: the phone's contacts provider, as far as the sync reads and writes it. */
    public static class PhoneContacts extends InboxJobsTest.NoPhoneContacts {
        /**
         * create(null) gives an in-memory database that lives as long as this provider instance;
         * the test seeds and reads it directly through this field.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Only the columns the sync reads or writes exist. Phone rows and app rows share the
            // data table and are told apart by mimetype.
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT)");
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT,"
                    + " account_type TEXT, sync1 TEXT, sourceid TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                    + " data1 TEXT, data2 TEXT, data3 TEXT, display_name TEXT, lookup TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // A three-segment path such as raw_contacts/12/entity returns the raw contact joined
            // with its data rows, with each data row's id as data_id. The LEFT JOIN still returns
            // one all-null data row for a raw contact without data.
            if (path.size() == 3) { // raw_contacts/#/entity: the raw contact with its data rows
                return db.rawQuery("SELECT r.sourceid, d._id AS data_id, d.mimetype, d.data1 FROM raw_contacts r"
                        + " LEFT JOIN data d ON d.raw_contact_id = r._id WHERE r._id = ?", new String[] {path.get(1)});
            }
            // Raw contact queries filtered by account carry the account in URI parameters. These
            // replace any selection the caller gave, so only that account's raw contacts come
            // back.
            if (uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE) != null) {
                selection = "account_name = ? AND account_type = ?";
                args = new String[] {uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME),
                        uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE)};
            }
            // Every other query goes to the table named by the first path segment, with the
            // caller's projection, selection and sort.
            return db.query(path.get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates go to the first path segment's table, and the caller's selection picks the
            // rows; the email change checked below arrives this way.
            return db.update(uri.getPathSegments().get(0), values, selection, args);
        }
    }

    private MockWebServer server;

    @After
    public void stopServer() throws Exception {
        // Runs after each test so that port 8080 is free again for the next one.
        server.shutdown();
    }

    @Test
    public void aKnownUsersChangedEmailReachesTheirContact() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the adapter sees the username and default country when
        // it starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "alice").putString("DefaultCountry", "254").commit();
        Account account = new Account(context.getString(R.string.app_name),
                context.getString(R.string.TANACONTACTSACCOUNT_TYPE));
        // Registers the provider under the contacts authority, so the adapter's resolver calls
        // reach this database.
        PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // the phone's contact Bob (contact 7), and the raw contact an earlier sync made for the user bob (12)
        contacts.db.execSQL("INSERT INTO contacts VALUES (7, 'bob-key')");
        // A phone data row for raw contact 70, linked to contact 7 through the shared lookup key.
        contacts.db.execSQL("INSERT INTO data (raw_contact_id, mimetype, data1, display_name, lookup)"
                + " VALUES (70, ?, '0712 345678', 'Bob', 'bob-key')", new Object[] {Phone.CONTENT_ITEM_TYPE});
        // Raw contact 12 belongs to the sync account, holds the username in sync1 and has no
        // sourceid.
        contacts.db.execSQL("INSERT INTO raw_contacts VALUES (12, ?, ?, 'bob', NULL)",
                new Object[] {account.name, account.type});
        // The app's email row keeps its address in data3, which is the column the final query
        // reads.
        contacts.db.execSQL("INSERT INTO data (raw_contact_id, mimetype, data3) VALUES (12, ?, 'old@example.com')",
                new Object[] {context.getString(R.string.TANAEMAIL_MIMETYPE_ITEM)});
        // wait while another run holds the port of the app's server settings
        for (int tries = 0; ; tries++) {
            // Each attempt makes a fresh server with its reply. A BindException waits 500 ms, and
            // after 61 attempts (about 30 seconds) it is rethrown.
            try {
                server = new MockWebServer();
                // The reply links contact id 7 to the username held in raw contact 12's sync1 and
                // carries the new email.
                server.enqueue(new MockResponse().setBody("{\"message\":[{\"contactid\":\"7\",\"username\":\"bob\","
                        + "\"number\":\"+254712345678\",\"email\":\"new@example.com\",\"name\":\"Bob\"}]}"));
                server.start(8080);
                break;
            } catch (java.net.BindException busy) {
                if (tries == 60) throw busy;
                Thread.sleep(500);
            }
        }

        // The sync is called directly on the test thread, and the check below reads the database
        // as soon as it returns.
        new ContactsSyncAdapter(context, true).onPerformSync(account, new Bundle(), ContactsContract.AUTHORITY,
                null, new SyncResult());

        // Raw contact 12's email row must now hold the address from the server's reply.
        Cursor email = contacts.db.rawQuery("SELECT data3 FROM data WHERE raw_contact_id = 12", null);
        email.moveToFirst();
        assertEquals("new@example.com", email.getString(0));
        email.close();
    }
}
