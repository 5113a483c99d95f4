package com.drasarex.project.beem.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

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

import static org.junit.Assert.assertEquals;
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
        Context context = RuntimeEnvironment.getApplication();
        MessengerTestSupport.installProvider();
        Intent start = new Intent(context, GeneralDialogFragmentActivity.class)
                .putExtra("fragtype", "chat").putExtra("type", "chat");
        Activity activity = Robolectric.buildActivity(GeneralDialogFragmentActivity.class, start).setup().get();

        ContactsCompletionView recipients = activity.findViewById(R.id.MultiAutoCompleteTextView1);
        recipients.addObject(new ContactToken("Bob", "bob", null, null));
        // the token view adds its token on its next turn of the main loop
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editText2)).setText("Hello Bob");
        activity.findViewById(R.id.button2).performClick();

        Cursor row = MessengerTestSupport.awaitMessage(context, "type = ? and direction = ? and deliverystatus = ?",
                new String[] { "chat", "outgoing", "pending" });
        assertNotNull("pending chat stored", row);
        assertEquals("bob", MessengerTestSupport.column(row, "address"));
        assertEquals("bob@taname", MessengerTestSupport.column(row, "addresswithres"));
        assertEquals("*chat_normal*Hello Bob", MessengerTestSupport.column(row, "msg"));
        row.close();

        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals("bob", shadowOf(activity).getResultIntent().getStringExtra("address"));
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "NEWPENDINGCHATS".equals(sent.getAction());
        }
        assertTrue("send job told", told);
    }
}
