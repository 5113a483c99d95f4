/*
 * Runs the email part of AggregatorManagementService against a fresh GreenMail server per test.
 * Mail delivered over SMTP is pulled into the account's local inbox and written as aggregator rows
 * of type email. The tests cover the row's fields, deleting with the server up, deleting with it
 * down, keeping a row after it is marked read and resynced, and the notification for new mail.
 * setUp marks the application as aggregating before any service is built and then starts the
 * server. localInbox and emailRows give the local folder's contents and the email row count for
 * the assertions.
 */
package com.drasarex.tana.aggregator.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.EmailTestServer;
import com.drasarex.fsck.k9.controller.MessagingController;
import com.drasarex.fsck.k9.mail.Flag;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.fsck.k9.search.LocalSearch;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailInboxSyncTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private GreenMail greenMail;

    @Before
    public void setUp() {
        // the service's own aggregation cycle stays idle; the test drives the mail sync itself
        ((TanaApplication) RuntimeEnvironment.getApplication()).setAggregating(true);
        // Started before any account is added, because addAccount reads the server's ports.
        greenMail = EmailTestServer.start();
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    @Test
    public void mailSearchWritesInboxMailIntoTheAggregator() {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = EmailTestServer.addAccount(app, greenMail);
        EmailTestServer.deliverToAlice(greenMail, "Bob <bob@example.com>", "Lunch", "At noon?");

        // create() runs the service's onCreate, and refreshMailSearch is expected to finish its
        // writes before returning, since the query follows straight after.
        AggregatorManagementService service = Robolectric.buildService(AggregatorManagementService.class).create().get();
        service.refreshMailSearch();

        // Only rows of type email are counted, so rows of other kinds don't affect the check.
        Cursor cursor = app.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                "type = ?", new String[] {"email"}, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The display name from the From header goes to contactname and the bare address to
            // address.
            assertEquals("bob@example.com", cursor.getString(cursor.getColumnIndex("address")));
            assertEquals("Bob", cursor.getString(cursor.getColumnIndex("contactname")));
            assertEquals("Lunch", cursor.getString(cursor.getColumnIndex("subject")));
            assertEquals("incoming", cursor.getString(cursor.getColumnIndex("direction")));
            // New mail is written with read set to the string pending, not to a boolean.
            assertEquals("pending", cursor.getString(cursor.getColumnIndex("read")));
            assertEquals("INBOX", cursor.getString(cursor.getColumnIndex("foldername")));
            String uid = cursor.getString(cursor.getColumnIndex("thirdpartyid"));
            assertEquals("email://messages/" + account.getAccountNumber() + "/INBOX/" + uid,
                    cursor.getString(cursor.getColumnIndex("mediaremoteurl")));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void deletingAnEmailRemovesItOnTheServerAndFromTheInbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = EmailTestServer.addAccount(app, greenMail);
        EmailTestServer.deliverToAlice(greenMail, "bob@example.com", "Spam", "Buy now");
        AggregatorManagementService service = Robolectric.buildService(AggregatorManagementService.class).create().get();
        service.refreshMailSearch();

        // Deletes every message in the local inbox. With the server up, the message must disappear
        // from the server mailbox, the local folder and the aggregator.
        MessagingController.getInstance(app).deleteMessages(localInbox(account), null);

        GreenMailUser user = greenMail.getManagers().getUserManager().getUser(EmailTestServer.ALICE);
        assertEquals(0, greenMail.getManagers().getImapHostManager().getInbox(user).getMessageCount());
        assertEquals(0, localInbox(account).size());
        assertEquals(0, emailRows(app));
    }

    @Test
    public void deletingAnEmailWhileTheServerIsDownKeepsItInTheInbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = EmailTestServer.addAccount(app, greenMail);
        EmailTestServer.deliverToAlice(greenMail, "bob@example.com", "Invoice", "Due Friday");
        AggregatorManagementService service = Robolectric.buildService(AggregatorManagementService.class).create().get();
        service.refreshMailSearch();

        List<MailMessage> messages = localInbox(account);
        // The server is stopped before the delete, so the remote step fails; the message and its
        // row must then both stay.
        greenMail.stop();
        MessagingController.getInstance(app).deleteMessages(messages, null);

        assertEquals(1, localInbox(account).size());
        assertEquals(1, emailRows(app));
    }

    @Test
    public void synchronizingAfterTheMailIsReadKeepsItInTheInbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = EmailTestServer.addAccount(app, greenMail);
        EmailTestServer.deliverToAlice(greenMail, "bob@example.com", "Minutes", "From Monday");
        AggregatorManagementService service = Robolectric.buildService(AggregatorManagementService.class).create().get();
        service.refreshMailSearch();

        String uid = localInbox(account).get(0).getUid();
        MessagingController controller = MessagingController.getInstance(app);
        // Marks the message seen locally; the next refresh and full sync must change the row to
        // read and keep it, neither dropping nor duplicating it.
        controller.setFlag(account, account.getInboxFolderName(), new String[] {uid}, Flag.SEEN, true);
        service.refreshMailSearch();
        controller.synchronizeAccount(account);

        Cursor cursor = app.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                "type = ?", new String[] {"email"}, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Minutes", cursor.getString(cursor.getColumnIndex("subject")));
            assertEquals("read", cursor.getString(cursor.getColumnIndex("read")));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void synchronizingAnAccountAddsNewMailAndNotifiesOfIt() {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = EmailTestServer.addAccount(app, greenMail);
        // The service is created but never refreshed, so only synchronizeAccount brings the new
        // mail in; the row and the notification must both follow from that call.
        Robolectric.buildService(AggregatorManagementService.class).create();
        EmailTestServer.deliverToAlice(greenMail, "bob@example.com", "News", "Fresh");

        MessagingController.getInstance(app).synchronizeAccount(account);

        Cursor cursor = app.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                "type = ?", new String[] {"email"}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = Shadows.shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification's intent must open the unread-email filter with a search scoped to this
        // account's uuid.
        Intent open = Shadows.shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals("unreademail", open.getStringExtra("filtertype"));
        LocalSearch search = open.getParcelableExtra("searchObject");
        assertEquals(account.getUuid(), search.getAccountUuids()[0]);
    }

    /** The mails the app keeps in the account's local inbox. */
    private static List<MailMessage> localInbox(Account2 account) throws Exception {
        Folder inbox = account.getLocalStore().getFolder(account.getInboxFolderName());
        // Opened read-only, read, then closed; callers keep using the returned list after the
        // folder is closed.
        inbox.open(Folder.OPEN_MODE_RO);
        List<MailMessage> messages = inbox.getMessages();
        inbox.close();
        return messages;
    }

    /** The inbox's email rows. */
    private static int emailRows(Context context) {
        Cursor cursor = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                "type = ?", new String[] {"email"}, null);
        // The count is read before the cursor is closed and returned on its own.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
