/*
 * Tests the invite screens: three contacts are written through the content resolver, the screen
 * opens in GeneralFragmentActivity, and a local SmsTestServer answers the ad and invite requests
 * and records what was posted. Each test first waits until the list shows all three contacts and
 * the ad request carrying the expected ad type has been answered; it then taps invite-all and
 * checks the JSON body the screen posted. The fixture decides which contacts qualify: only valid
 * mobile numbers count for SMS, and only well-formed addresses count for email.
 */
package com.drasarex.tana.tellafriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.nortavik.SmsTestServer;

/** Tell a friend: invite the listed contacts by SMS or by email through the Tana server. */
@RunWith(RobolectricTestRunner.class)
public class TellaFriendInviteTest {
    /**
     * Application context, set again before each test.
     */
    private Context context;
    /**
     * Local server that records each request body by path; it is shut down after each test.
     */
    private SmsTestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Called before the contact inserts below, which go through the content resolver.
        SmsTestServer.setupProviders();
        // Country code 44 gives the international form the SMS test expects: 07912345678 loses its
        // leading 0 and becomes 447912345678.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "alice")
                .putString("password", "pw").putString("DefaultCountry", "44").commit();
        server = new SmsTestServer();
        // Each contact gets one mobile number and one email address; this first one qualifies for
        // both kinds of invite.
        contact("k1", "Ann", "07912345678", "ann@example.com");
        // a premium-rate number and a broken address are left out
        contact("k2", "Bob", "09098790000", "bob@");
        // The 00 prefix is dropped, which gives 447912000111 in the SMS request.
        contact("k3", "Cid", "00447912000111", "cid@example.org");
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server lets the next test start its own.
        server.shutdown();
    }

    /**
     * Writes a contact row, a mobile phone data row and an email row, all tied together by the
     * lookup key; the email row's contact id is the key without its first letter, so "k2" gives
     * "2".
     */
    private void contact(String key, String name, String number, String email) {
        ContentValues c = new ContentValues();
        c.put(ContactsContract.Contacts.LOOKUP_KEY, key);
        c.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        c.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, c);
        ContentValues d = new ContentValues();
        d.put(ContactsContract.Data.LOOKUP_KEY, key);
        d.put(ContactsContract.Data.DISPLAY_NAME, name);
        d.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        d.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        d.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, d);
        ContentValues e = new ContentValues();
        e.put(ContactsContract.Data.LOOKUP_KEY, key);
        e.put(ContactsContract.Data.DISPLAY_NAME, name);
        e.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
        e.put(ContactsContract.CommonDataKinds.Email.CONTACT_ID, key.substring(1));
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Email.CONTENT_URI, e);
    }

    /**
     * Opens the screen of the given fragtype and blocks until the list has three children, the ad
     * request carried the expected adtype and the ad text is shown, so later taps act on a fully
     * loaded screen.
     */
    private GeneralFragmentActivity open(String fragtype, final String adtype) throws Exception {
        final GeneralFragmentActivity activity = Robolectric.buildActivity(GeneralFragmentActivity.class,
                new Intent(context, GeneralFragmentActivity.class).putExtra("fragtype", fragtype)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.ContactListView);
        final TextView ad = (TextView) activity.findViewById(R.id.InviteAd);
        // requested() returns null until the ad request arrives and its JSON body after that,
        // hence the null check before optString.
        SmsTestServer.waitFor(() -> list.getChildCount() == 3 && server.requested("/tana/ads") != null
                && adtype.equals(server.requested("/tana/ads").optString("adtype"))
                && ad.getText().length() > 0);
        return activity;
    }

    @Test
    public void invitesAllContactsWithAValidMobileBySms() throws Exception {
        // Canned replies are registered before the screen opens because the screen asks for the ad
        // as soon as it loads.
        server.reply("/tana/ads", "0", "Join me on Tana");
        server.reply("/tana/tellafriendprocessorsms", "0", "2 invites sent");
        GeneralFragmentActivity activity = open("tellafriendsms", "invitesms");

        activity.findViewById(R.id.InviteAll).performClick();
        // The toast repeats the server's reply text, which shows the response was handled;
        // String.valueOf turns a missing toast into "null" instead of throwing.
        SmsTestServer.waitFor(() -> "2 invites sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        JSONObject sent = server.requested("/tana/tellafriendprocessorsms");
        assertEquals("Tana", sent.getString("code"));
        // Both qualifying numbers appear in list order with the country code applied, and the
        // premium-rate number is dropped; spaces are stripped so the separator's spacing does not
        // matter.
        assertEquals("447912345678,447912000111", sent.getString("number").replace(" ", ""));
        assertEquals("Join me on Tana", sent.getString("ad"));
    }

    @Test
    public void invitesAllContactsWithAValidAddressByEmail() throws Exception {
        server.reply("/tana/ads", "0", "Join me on Tana");
        server.reply("/tana/tellafriendprocessoremail", "0", "2 invites sent");
        GeneralFragmentActivity activity = open("tellafriendemail", "inviteemail");

        activity.findViewById(R.id.InviteAll).performClick();
        // This test waits only for the request to arrive, not for a toast.
        SmsTestServer.waitFor(() -> server.requested("/tana/tellafriendprocessoremail") != null);

        JSONObject sent = server.requested("/tana/tellafriendprocessoremail");
        // The malformed address is skipped.
        assertEquals("ann@example.com,cid@example.org", sent.getString("emails").replace(" ", ""));
        assertEquals("Join me on Tana", sent.getString("ad"));
    }

    @Test
    public void withoutDefaultCountryNoInviteIsSent() throws Exception {
        server.reply("/tana/ads", "0", "Join me on Tana");
        // An empty country code must stop the send entirely.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DefaultCountry", "").commit();
        GeneralFragmentActivity activity = open("tellafriendsms", "invitesms");

        activity.findViewById(R.id.InviteAll).performClick();
        // When no request is expected there is nothing to wait for, so a fixed 200 ms pause gives
        // a send time to arrive before the check.
        Thread.sleep(200);

        assertNull(server.requested("/tana/tellafriendprocessorsms"));
    }
}
