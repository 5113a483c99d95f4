/*
 * Checks two email screens against the app's local mail store. A message stored straight into the
 * inbox folder is opened through the message list's display intent, and its subject, sender and
 * body must appear in their views. A draft saved from the compose screen must land in the drafts
 * folder exactly once. It must then reopen through the edit-draft intent with its recipient and
 * subject filled back in. Each test creates its own account through the account manager's
 * singleton and reads or writes folders through that account's local store.
 */
package com.drasarex.fsck.k9;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drasarex.fsck.k9.activity.MessageCompose;
import com.drasarex.fsck.k9.activity.MessageList;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.tana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailMessageViewTest {

    @Test
    public void openingAnEmailShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The account supplies the inbox and drafts folder names that both tests use to reach the
        // local store.
        Account2 account = AccountManager2.getInstance(app).addAccount("alice@localhost", "Alice", "pw", "127.0.0.1", 1,
                "127.0.0.1", 1, false);
        Folder inbox = account.getLocalStore().getFolder(account.getInboxFolderName());
        // The message is built against the same inbox folder it is stored into below, so its
        // reference points back into that folder.
        MailMessage message = new MailMessage(inbox, "12");
        message.setFrom("bob@example.com");
        message.setTo("alice@localhost");
        message.setSubject("Plans");
        message.setBody("Saturday?");
        message.setSentDate(new java.util.Date());
        // The folder is opened read-write before storeMessage and closed after it; the drafts
        // check below uses the same open, use and close order in read-only mode.
        inbox.open(Folder.OPEN_MODE_RW);
        inbox.storeMessage(message);
        inbox.close();

        // setup() runs the activity through create, start and resume, so the message views are
        // filled before findViewById reads them.
        MessageList view = Robolectric.buildActivity(MessageList.class,
                MessageList.actionDisplayMessageIntent(app, message.makeMessageReference())).setup().get();

        assertEquals("Plans", ((TextView) view.findViewById(R.id.email_message_subject)).getText().toString());
        assertEquals("bob@example.com", ((TextView) view.findViewById(R.id.email_message_from)).getText().toString());
        assertEquals("Saturday?", ((TextView) view.findViewById(R.id.email_message_body)).getText().toString());
    }

    @Test
    public void aSavedDraftOpensAgainForEditing() {
        Application app = RuntimeEnvironment.getApplication();
        Account2 account = AccountManager2.getInstance(app).addAccount("alice@localhost", "Alice", "pw", "127.0.0.1", 1,
                "127.0.0.1", 1, false);
        // The recipient reaches the compose screen as a mailto URI on ACTION_SENDTO; the reopened
        // draft must show that same address in its To field.
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:carol@example.com"), app,
                MessageCompose.class);
        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class, intent).setup().get();
        ((EditText) compose.findViewById(R.id.email_compose_subject)).setText("Half done");
        // Tapping save must write exactly one message into the drafts folder, which is checked
        // below by reading the folder back.
        compose.findViewById(R.id.email_compose_save).performClick();

        Folder drafts = account.getLocalStore().getFolder(account.getDraftsFolderName());
        drafts.open(Folder.OPEN_MODE_RO);
        List<MailMessage> saved = drafts.getMessages();
        drafts.close();
        assertEquals(1, saved.size());

        // A plain activity acts as the caller so that actionEditDraft has a context to start from;
        // its shadow records the intent it starts.
        Activity inboxScreen = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCompose.actionEditDraft(inboxScreen, saved.get(0).makeMessageReference());
        // getNextStartedActivity returns the intent that actionEditDraft fired, and building a
        // second compose screen from it shows what the saved draft reloads into.
        MessageCompose edit = Robolectric.buildActivity(MessageCompose.class,
                Shadows.shadowOf(inboxScreen).getNextStartedActivity()).setup().get();
        assertEquals("carol@example.com", ((EditText) edit.findViewById(R.id.email_compose_to)).getText().toString());
        assertEquals("Half done", ((EditText) edit.findViewById(R.id.email_compose_subject)).getText().toString());
    }
}
