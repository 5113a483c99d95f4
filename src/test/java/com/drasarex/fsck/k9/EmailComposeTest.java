/*
 * Robolectric tests of the compose screen against a local GreenMail server that is started before
 * each test and stopped after it. The first test sends over SMTP and checks that the server
 * received the mail, the activity finished, the local Sent folder holds one copy and the
 * aggregator provider lists it as outgoing. The second stores an inbox message and checks the
 * forms that reply and forward open with.
 */
package com.drasarex.fsck.k9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.drasarex.fsck.k9.activity.MessageCompose;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;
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

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class EmailComposeTest {

    /**
     * A new server for every test: setUp starts it and tearDown stops it, so the next test can
     * start again.
     */
    private GreenMail greenMail;

    @Before
    public void setUp() {
        // the service's own aggregation cycle stays idle; the test drives the mail sync itself
        ((TanaApplication) RuntimeEnvironment.getApplication()).setAggregating(true);
        greenMail = EmailTestServer.start();
        // The arguments are the email, login and password of the mailbox that receives the sent
        // message.
        greenMail.setUser("carol@localhost", "carol@localhost", "pw");
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    @Test
    public void sendingFromComposeDeliversOverSmtpAndKeepsASentCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account comes from EmailTestServer.addAccount, given the running server.
        Account2 account = EmailTestServer.addAccount(app, greenMail);
        // Only create() runs; the service is never started or destroyed in this test.
        Robolectric.buildService(AggregatorManagementService.class).create();
        Intent intent = new Intent(app, MessageCompose.class);
        intent.putExtra("account", account.getUuid());
        intent.putExtra("to", "carol@localhost");

        MessageCompose activity = Robolectric.buildActivity(MessageCompose.class, intent).setup().get();
        // The "to" extra prefills the recipient field before any typing.
        assertEquals("carol@localhost", ((EditText) activity.findViewById(R.id.email_compose_to)).getText().toString());
        ((EditText) activity.findViewById(R.id.email_compose_subject)).setText("Hello Carol");
        ((EditText) activity.findViewById(R.id.email_compose_body)).setText("See you soon");
        activity.findViewById(R.id.email_compose_send).performClick();

        // Waits up to 10000 ms for at least one message; on timeout it returns false and the
        // assertion fails.
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage received = greenMail.getReceivedMessages()[0];
        assertEquals("Hello Carol", received.getSubject());
        assertEquals("carol@localhost", received.getRecipients(Message.RecipientType.TO)[0].toString());

        // Sending finishes the activity asynchronously. The loop idles the main looper up to 50
        // times with 100 ms sleeps, about 5 seconds in all, and stops early once the activity is
        // finishing.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        Folder sent = account.getLocalStore().getFolder(account.getSentFolderName());
        // Opened read-only; the messages are read before the folder is closed.
        sent.open(Folder.OPEN_MODE_RO);
        List<MailMessage> messages = sent.getMessages();
        sent.close();
        assertEquals(1, messages.size());
        assertEquals("carol@localhost", messages.get(0).getTo());

        // the inbox shows it as an outgoing email to its recipient
        Cursor cursor = app.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                "type = ?", new String[] {"email"}, null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals("carol@localhost", cursor.getString(cursor.getColumnIndex("address")));
            assertEquals("outgoing", cursor.getString(cursor.getColumnIndex("direction")));
            assertEquals("Sent", cursor.getString(cursor.getColumnIndex("foldername")));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void replyAndForwardFillTheFormFromTheOriginal() {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = EmailTestServer.addAccount(app, greenMail);
        Folder inbox = account.getLocalStore().getFolder(account.getInboxFolderName());
        // A message with uid "7" in the local inbox, stored before the compose screens open.
        MailMessage original = new MailMessage(inbox, "7");
        original.setFrom("Bob <bob@example.com>");
        original.setTo("alice@localhost, dave@example.com");
        original.setSubject("Re: Lunch");
        original.setBody("At noon?\nOr one?");
        // Date(0) gives the message a fixed sent date.
        original.setSentDate(new java.util.Date(0));
        inbox.open(Folder.OPEN_MODE_RW);
        inbox.storeMessage(original);
        inbox.close();

        Activity inboxScreen = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCompose.actionReply(inboxScreen, original, true, null);
        // getNextStartedActivity returns the intent that actionReply started, and the compose
        // screen is built from it.
        MessageCompose reply = Robolectric.buildActivity(MessageCompose.class,
                Shadows.shadowOf(inboxScreen).getNextStartedActivity()).setup().get();
        // The reply goes to the sender's bare address and the other recipient, without
        // alice@localhost. The subject already starts with "Re:", so it stays "Re: Lunch", and
        // each body line is quoted with "> ".
        assertEquals("bob@example.com, dave@example.com", text(reply, R.id.email_compose_to));
        assertEquals("Re: Lunch", text(reply, R.id.email_compose_subject));
        assertTrue(text(reply, R.id.email_compose_body).contains("> At noon?\n> Or one?"));

        // The reply intent has already been taken, so the next started activity is the forward.
        MessageCompose.actionForward(inboxScreen, original, null);
        MessageCompose forward = Robolectric.buildActivity(MessageCompose.class,
                Shadows.shadowOf(inboxScreen).getNextStartedActivity()).setup().get();
        // A forward starts with no recipient and adds "Fwd: " even before an existing "Re:". The
        // original body comes last, unquoted.
        assertEquals("", text(forward, R.id.email_compose_to));
        assertEquals("Fwd: Re: Lunch", text(forward, R.id.email_compose_subject));
        assertTrue(text(forward, R.id.email_compose_body).endsWith("At noon?\nOr one?"));
    }

    private static String text(MessageCompose activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
