/*
 * Tests the free SMS screen against an SmsTestServer that answers the sender id, ad and send
 * paths. The screen is opened with an address and, in one test, a body. It loads the sender ids
 * and the ad, and pressing send posts the message with that ad and sender id before the screen
 * closes. The second test also checks that sending leaves a stored draft for another number in
 * place.
 */
package com.nortavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Free SMS: the server's "freesms" ad is shown and goes out with the message. */
@RunWith(RobolectricTestRunner.class)
public class NortavikFreeSmsTest {
    private Context context;
    private SmsTestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SmsTestServer.setupProviders();
        // DefaultCountry 44 is what turns 0712345678 into 44712345678 in the send request.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "alice")
                .putString("password", "pw").putString("DefaultCountry", "44").commit();
        server = new SmsTestServer();
        // Each reply is given as path, status and result. The tests expect every step to go
        // through with these replies.
        server.reply("/tana/senderidsms", "0", "FREE");
        server.reply("/tana/ads", "0", "Sent free with Tana");
        server.reply("/tana/sendfreesms", "0", "Message sent");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, since each test gets a server of its own from setUp.
        server.shutdown();
    }

    @Test
    public void sendsTheFreeSmsWithTheAd() throws Exception {
        Intent intent = new Intent(context, GeneralDialogFragmentActivity.class).putExtra("fragtype", "sms")
                .putExtra("type", "free").putExtra("address", "0712345678").putExtra("body", "See you");
        // Built with setup() only and, unlike the money tests' open, never made visible.
        final GeneralDialogFragmentActivity activity =
                Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup().get();
        final TextView ad = (TextView) activity.findViewById(R.id.textView1);
        final Spinner senders = (Spinner) activity.findViewById(R.id.spinner1);
        // Send is pressed only after both the single sender id and the ad text have loaded,
        // because the send request carries both.
        SmsTestServer.waitFor(() -> senders.getCount() == 1 && "Sent free with Tana".equals(ad.getText().toString()));
        assertEquals("freesms", server.requests.get("/tana/ads").getString("adtype"));

        activity.findViewById(R.id.button2).performClick();
        SmsTestServer.waitFor(() -> activity.isFinishing());

        JSONObject sent = server.requests.get("/tana/sendfreesms");
        // Unlike the money requests, these fields are compared as plain text. The number's 0 is
        // replaced by 44, and the body comes from the intent's body extra.
        assertEquals("44712345678", sent.getString("to"));
        assertEquals("See you", sent.getString("message"));
        assertEquals("Sent free with Tana", sent.getString("ad"));
        assertEquals("FREE", sent.getString("senderid"));
    }

    @Test
    public void sendingKeepsOtherConversationsDrafts() throws Exception {
        // Type "3" is Android's draft message type. This draft is for a different number from the
        // one being messaged.
        ContentValues draft = new ContentValues();
        draft.put("address", "0798765432");
        draft.put("body", "Call me later");
        draft.put("type", "3");
        context.getContentResolver().insert(Uri.parse("content://sms/"), draft);
        Intent intent = new Intent(context, GeneralDialogFragmentActivity.class).putExtra("fragtype", "sms")
                .putExtra("type", "free").putExtra("address", "0712345678");
        ActivityController<GeneralDialogFragmentActivity> controller =
                Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup();
        final GeneralDialogFragmentActivity activity = controller.get();
        final TextView ad = (TextView) activity.findViewById(R.id.textView1);
        final Spinner senders = (Spinner) activity.findViewById(R.id.spinner1);
        SmsTestServer.waitFor(() -> senders.getCount() == 1 && "Sent free with Tana".equals(ad.getText().toString()));
        ((EditText) activity.findViewById(R.id.editText2)).setText("See you");

        activity.findViewById(R.id.button2).performClick();
        SmsTestServer.waitFor(() -> activity.isFinishing());
        // Running the rest of the lifecycle ensures that anything the screen does with drafts on
        // pause, stop or destroy has happened before the check.
        controller.pause().stop().destroy();

        // The other conversation's draft must still be stored, with its body unchanged.
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"), null, "type = ?", new String[]{"3"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("Call me later", c.getString(c.getColumnIndex("body")));
        c.close();
    }
}
