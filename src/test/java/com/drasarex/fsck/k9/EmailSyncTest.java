package com.drasarex.fsck.k9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.drasarex.fsck.k9.activity.MessageEventListener;
import com.drasarex.fsck.k9.activity.MessageFetchListener;
import com.drasarex.fsck.k9.activity.MessageReference;
import com.drasarex.fsck.k9.activity.ParsedMessageInfo;
import com.drasarex.fsck.k9.controller.MessagingController;
import com.drasarex.fsck.k9.core.MailManager;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.fsck.k9.search.MailSearch;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailSyncTest {

    private GreenMail greenMail;

    @Before
    public void setUp() {
        greenMail = EmailTestServer.start();
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    @Test
    public void searchMessagesHandsEachInboxMessageToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = EmailTestServer.addAccount(app);
        GreenMailUtil.sendTextEmail(EmailTestServer.ALICE, "Bob <bob@example.com>", "Lunch", "At noon?",
                new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

        RecordingListener listener = new RecordingListener();
        MessagingController.getInstance(app).searchMessages(MailSearch.create(app).getSearch(), listener);

        assertEquals(1, listener.synced.size());
        MailMessage message = (MailMessage) listener.synced.get(0);
        ParsedMessageInfo info = new ParsedMessageInfo();
        MailManager.getInstance(app).populate(info, message,
                new MessageFetchListener(app, message.getFolder(), account), account);
        assertEquals("Lunch", info.message.getSubject());
        assertEquals("At noon?", info.message.getPreview());
        assertEquals("Bob", info.sender.toString());
        assertEquals("bob@example.com", info.senderAddress);
        assertEquals("INBOX", info.folder.name);
        assertFalse(info.read);
        assertEquals("email://messages/" + account.getAccountNumber() + "/INBOX/" + message.getUid(), info.uri);
    }

    static class RecordingListener extends MessageEventListener {
        final List<MessageReference> synced = new ArrayList<MessageReference>();

        @Override
        public void statusUpdated() {
        }

        @Override
        public void folderHeadersSyncStarted(Account2 account, String folderName) {
        }

        @Override
        public void folderHeadersSyncFinished(Account2 account, String folderName) {
        }

        @Override
        public void messageLoaded(Account2 account, String folderName, String uid) {
        }

        @Override
        public void messageSynced(Account2 account, String folderName, MessageReference message) {
            synced.add(message);
        }

        @Override
        public void messageRemoved(Account2 account, String folderName, MessageReference message) {
        }

        @Override
        public void messagesSynced(Account2 account, String folderName, List<MailMessage> messages) {
        }

        @Override
        public void messageUpdated(Account2 account, String folderName, MessageReference message) {
        }

        @Override
        public void messageUidChanged(Account2 account, String folderName, String oldUid, String newUid) {
        }
    }
}
