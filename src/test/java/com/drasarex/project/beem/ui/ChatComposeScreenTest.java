/*
 * Robolectric tests drive the new chat screen, opened in GeneralDialogFragmentActivity with
 * "fragtype" and "type" set to "chat", and check what it stores, sends and returns. The helpers at
 * the end set the shared state: openChatCompose installs the message provider before it builds the
 * host, addBob adds a recipient token, and pickImageWithoutAFilePath feeds the fragment a gallery
 * result. The send finishes the screen from another thread, so awaitFinishing and the removal test
 * alternate short sleeps with idling the main looper. Attachment tests read the fragment's fields
 * (hasAttachment, attachmentType, attachmentUri) and its views directly.
 */
package com.drasarex.project.beem.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.messenger.MessengerTestSupport;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * New chat: the user picks a recipient, types a message and taps send; the message is queued as a
 * pending outgoing chat, the send job is told, and the screen closes returning the address.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatComposeScreenTest {

    @Test
    public void sendQueuesAPendingChatAndCloses() throws Exception {
        // The application context is needed only later, for awaitMessage and for the list of sent
        // broadcasts.
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = openChatCompose();

        // A recipient must be in the token field before the send button does anything useful.
        addBob(activity);
        ((EditText) activity.findViewById(R.id.editText2)).setText("Hello Bob");
        // The button click starts the send; the stored row and the closing come later, which is
        // why both are waited for below.
        activity.findViewById(R.id.button2).performClick();

        // The three placeholders are bound in order, so only a row that is a chat, outgoing and
        // still pending matches.
        Cursor row = MessengerTestSupport.awaitMessage(context, "type = ? and direction = ? and deliverystatus = ?",
                new String[] { "chat", "outgoing", "pending" });
        assertNotNull("pending chat stored", row);
        assertEquals("bob", MessengerTestSupport.column(row, "address"));
        // The address with resource is the token's address joined to "@taname", so "bob" gives
        // "bob@taname".
        assertEquals("bob@taname", MessengerTestSupport.column(row, "addresswithres"));
        // The stored text is the "*chat_normal*" prefix followed by the typed text, unchanged.
        assertEquals("*chat_normal*Hello Bob", MessengerTestSupport.column(row, "msg"));
        row.close();

        // The result intent is read only after finishing, since the screen sets it as it closes.
        awaitFinishing(activity);
        // The result carries the token's address, the second constructor argument, not its display
        // name.
        assertEquals("bob", shadowOf(activity).getResultIntent().getStringExtra("address"));
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The |= keeps the flag set once any sent broadcast has this action; the order of
            // broadcasts and any others do not matter.
            told |= "NEWPENDINGCHATS".equals(sent.getAction());
        }
        assertTrue("send job told", told);
    }

    @Test
    public void removingAVcardAttachmentClearsIt() throws Exception {
        // The compose fragment is the one the host placed in R.id.content; the cast fails if the
        // host shows another fragment.
        chatcompose_fragment compose = (chatcompose_fragment) openChatCompose().getSupportFragmentManager()
                .findFragmentById(R.id.content);

        // a picked contact, as the contact result attaches it
        compose.attachmentPreview.setVisibility(View.VISIBLE);
        compose.hasAttachment = true;
        // With the type set to "vcard", the removal path that clears the message text is the one
        // exercised.
        compose.attachmentType = "vcard";
        compose.messageInput.setText("Contact VCARD: Bobv12tana12vPhone:+263771234567v12tana12vEmail:v12tana12vAddress:");
        // The message input is hidden while a contact is attached, so the test can check that
        // removal shows it again.
        compose.messageInput.setVisibility(View.GONE);
        // the screen is drawn before the user can remove it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Removal is asked for through a confirmation dialog; the next line clicks its positive
        // action on the dialog Robolectric saw last.
        compose.confirmRemoveAttachment();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Up to 50 rounds of 20 ms, about one second, stopping as soon as the flag clears;
        // sleeping before idling lets work done off the main thread post its result.
        for (int i = 0; i < 50 && compose.hasAttachment; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(compose.hasAttachment);
        assertEquals(View.GONE, compose.attachmentPreview.getVisibility());
        assertEquals(View.VISIBLE, compose.messageInput.getVisibility());
        // The contact text put into the input is emptied as well, not just hidden.
        assertEquals("", compose.messageInput.getText().toString());
    }

    @Test
    public void pickingAnImageWithoutAFilePathAttachesIt() {
        chatcompose_fragment compose = (chatcompose_fragment) openChatCompose().getSupportFragmentManager()
                .findFragmentById(R.id.content);

        // No file path can be found for the picked URI, yet the next lines expect a normal media
        // attachment.
        Uri picked = pickImageWithoutAFilePath(compose);

        assertTrue(compose.hasAttachment);
        assertEquals("media", compose.attachmentType);
        // The attached URI is the same object the picker result carried.
        assertEquals(picked, compose.attachmentUri);
        assertEquals(View.VISIBLE, compose.attachmentPreview.getVisibility());
    }

    @Test
    public void sendingAnImageWithoutAFilePathStillClosesTheScreen() throws Exception {
        GeneralDialogFragmentActivity activity = openChatCompose();
        chatcompose_fragment compose = (chatcompose_fragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        pickImageWithoutAFilePath(compose);
        addBob(activity);

        // No message text is typed here; the send has only the attachment and the recipient.
        activity.findViewById(R.id.button2).performClick();

        // The test passes only if the screen still finishes within the wait.
        awaitFinishing(activity);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsAttached() {
        GeneralDialogFragmentActivity activity = openChatCompose();
        chatcompose_fragment compose = (chatcompose_fragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);

        // captureImage starts the camera for a result, and the line after reads the output URI
        // from that started intent.
        compose.captureImage();
        // getNextStartedActivityForResult takes that request off Robolectric's queue, so it can be
        // read only once.
        Uri target = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera wrote the photo there and returns no URI of its own
        compose.onActivityResult(6743, Activity.RESULT_OK, new Intent());

        assertNotNull(target);
        assertTrue(compose.hasAttachment);
        // With no data in the result intent, the attachment can only come from the EXTRA_OUTPUT
        // target chosen before the camera started.
        assertEquals(target, compose.attachmentUri);
    }

    /** An image picked from a provider that gives no file path for it; returns its URI. */
    private static Uri pickImageWithoutAFilePath(chatcompose_fragment compose) {
        // No provider is registered for this authority, so the URI has no file path behind it.
        Uri picked = Uri.parse("content://nosuch.provider/1");
        // Only an input stream is registered for the URI, and it holds zero bytes, so the content
        // can be opened but is empty.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[0]));
        // Request code 5267 is the one this test uses for a picked image, with the URI as the
        // result's data.
        compose.onActivityResult(5267, Activity.RESULT_OK, new Intent().setData(picked));
        return picked;
    }

    private static void addBob(Activity activity) {
        ContactsCompletionView recipients = activity.findViewById(R.id.MultiAutoCompleteTextView1);
        // The token has display name "Bob", address "bob" and its last two arguments null.
        recipients.addObject(new ContactToken("Bob", "bob", null, null));
        // the token view adds its token on its next turn of the main loop
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 2 s for the screen to close after a send, which the send thread posts. */
    private static void awaitFinishing(Activity activity) throws InterruptedException {
        // Idling before each sleep runs the finish call that the send thread posts to the main
        // looper.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    /** The new chat screen, as the inbox's new chat chooser opens it. */
    private static GeneralDialogFragmentActivity openChatCompose() {
        // The provider is installed on each open, so every test starts with the message tables
        // available.
        MessengerTestSupport.installProvider();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GeneralDialogFragmentActivity.class)
                .putExtra("fragtype", "chat").putExtra("type", "chat");
        // setup() takes the host through create, start and resume, so its fragment and views exist
        // when this returns.
        return Robolectric.buildActivity(GeneralDialogFragmentActivity.class, start).setup().get();
    }
}
