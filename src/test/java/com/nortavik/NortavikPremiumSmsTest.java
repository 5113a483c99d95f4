/*
 * Tests sending an SMS through the user's account on the HTTP server that SmsTestServer runs.
 * setUp stores credentials and country 44 and makes the server return two sender ids. openAndSend
 * opens the "account" dialog, waits until the sender spinner has filled from the server, then
 * presses send. Each test first sets the reply for /tana/sendsms, then checks either the posted
 * JSON and the stored sent row, or the error dialog.
 */
package com.nortavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;

/** SMS through the Tana account: sender ids from the server, the send posted to tana_sendsms. */
@RunWith(RobolectricTestRunner.class)
public class NortavikPremiumSmsTest {
    private Context context;
    /**
     * One server per test, bound to a fixed port, so tearDown must shut it down before the next
     * test can start another.
     */
    private SmsTestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SmsTestServer.setupProviders();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "alice")
                .putString("password", "pw").putString("DefaultCountry", "44").commit();
        server = new SmsTestServer();
        // Status "0" with two results gives the sender spinner exactly two entries, which
        // openAndSend waits for.
        server.reply("/tana/senderidsms", "0", "TANA", "ALICE");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The spinner fills from a background request, so send is pressed only after waitFor sees both
     * sender ids. This means the first id is the one selected.
     */
    private GeneralDialogFragmentActivity openAndSend() throws Exception {
        Intent intent = new Intent(context, GeneralDialogFragmentActivity.class).putExtra("fragtype", "sms")
                .putExtra("type", "account").putExtra("address", "0712 345678").putExtra("body", "Hello");
        final GeneralDialogFragmentActivity activity =
                Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup().get();
        final Spinner senders = (Spinner) activity.findViewById(R.id.spinner1);
        SmsTestServer.waitFor(() -> senders.getCount() == 2);
        activity.findViewById(R.id.button2).performClick();
        return activity;
    }

    @Test
    public void sendsThroughTheAccountAndStoresTheSentSms() throws Exception {
        server.reply("/tana/sendsms", "0", "Message sent");
        final GeneralDialogFragmentActivity activity = openAndSend();
        // Sending is asynchronous, and the activity finishes only after the server's reply has
        // been handled.
        SmsTestServer.waitFor(() -> activity.isFinishing());

        JSONObject sent = server.requests.get("/tana/sendsms");
        assertEquals("alice", sent.getString("user"));
        // "0712 345678" with country 44 loses the space and the leading 0, giving "44712345678".
        // The sender id is the first of the two returned.
        assertEquals("44712345678", sent.getString("to"));
        assertEquals("Hello", sent.getString("message"));
        assertEquals("TANA", sent.getString("senderid"));
        assertTrue(activity.isFinishing());
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"), null, "type = ?", new String[]{"2"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("Hello", c.getString(c.getColumnIndex("body")));
        c.close();
    }

    @Test
    public void aRefusedSendShowsTheServersReasonAndStays() throws Exception {
        // A non-zero status makes the dialog show the result text and stay open instead of
        // finishing.
        server.reply("/tana/sendsms", "3", "Insufficient credits");
        GeneralDialogFragmentActivity activity = openAndSend();
        // Polls until the latest dialog's content reads the server's reason, since the reply
        // arrives on another thread.
        SmsTestServer.waitFor(() -> "Insufficient credits".equals(
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));

        assertFalse(activity.isFinishing());
    }
}
