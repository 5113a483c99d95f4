package com.nortavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.android.internal.telephony.ISms;

/**
 * SMS sent from the phone through SmsManager: the group screen's route 1 ("Local Carrier"), where
 * every member number of the group is normalised with the default country, and the local-carrier
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NortavikPhoneSmsTest {
    /**
     * Application context, reset for each test by setUp and shared by all helpers.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SmsTestServer.setupProviders();
        // the phone's SMS service (SmsManager.divideMessage asks it for the SMS subscription)
        final android.os.Binder binder = new android.os.Binder();
        // The proxy answers every ISms call by return type: asBinder gives the binder, int methods
        // give 1, boolean methods give true and all others give null. A subscription query
        // therefore always yields 1.
        ISms isms = (ISms) java.lang.reflect.Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == int.class ? (Object) 1 : method.getReturnType() == boolean.class ? (Object) true : null);
        // Attaching the proxy as the binder's local interface makes queryLocalInterface return it,
        // so ISms lookups resolve to the same object without any IPC.
        binder.attachInterface(isms, ISms.class.getName());
        ShadowServiceManager.addBinderService("isms", ISms.class, isms);
        // Clears the last recorded send so that withoutDefaultCountryNothingIsSent sees null
        // unless its own click sent something.
        smsManager().clearLastSentMultipartTextMessageParams();
        Robolectric.setupContentProvider(AggregatorContentProvider.class, "com.drasarex.tana.aggregator.contentprovider");
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM, true);
        // Gives the device a line number of its own, next to the GSM feature, so the phone looks
        // able to send SMS.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("447700900001");

        // The group's members mix a national number with spaces, a non-phone entry and a number in
        // 00 international form. The assertions show which of them are sent to and stored.
        ContentValues group = new ContentValues();
        group.put("name", "Family");
        context.getContentResolver().insert(AggregatorContentProvider.aggregateGroupsUri, group);
        for (String member : new String[]{"0712 345 678", "bob@example.com", "00254700111222"}) {
            ContentValues m = new ContentValues();
            m.put("membername", member);
            m.put("groupname", "Family");
            context.getContentResolver().insert(AggregatorContentProvider.aggregateGroupMembersUri, m);
        }
        // Commits credentials so the dialog opens as if a user were logged in.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "alice").putString("password", "pw").commit();
    }

    /**
     * Opens the group SMS dialog, selects spinner item 1 and types the message body. The dialog is
     * left open for the caller to press send.
     */
    private ActivityController<GeneralDialogFragmentActivity> open() {
        Intent intent = new Intent(context, GeneralDialogFragmentActivity.class)
                .putExtra("fragtype", "sms").putExtra("type", "group");
        ActivityController<GeneralDialogFragmentActivity> controller =
                Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup();
        GeneralDialogFragmentActivity activity = controller.get();
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so the looper is idled before
        // the text is set, letting the chosen route take effect first.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) activity.findViewById(R.id.editText2)).setText("Dinner at 8");
        return controller;
    }

    private ShadowSmsManager smsManager() {
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void sendsTheGroupSmsFromThePhone() {
        // Country code 44 must be present before the dialog opens;
        // withoutDefaultCountryNothingIsSent shows that nothing goes out without it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DefaultCountry", "44").commit();
        ActivityController<GeneralDialogFragmentActivity> controller = open();
        GeneralDialogFragmentActivity activity = controller.get();

        activity.findViewById(R.id.button2).performClick();

        // The shadow keeps only the last multipart send, which here is the last member.
        // "00254700111222" loses its leading 00 and becomes "254700111222".
        ShadowSmsManager.TextMultipartParams sent = smsManager().getLastSentMultipartTextMessageParams();
        assertEquals("254700111222", sent.getDestinationAddress());
        assertEquals("Dinner at 8", sent.getParts().get(0));
        assertTrue(activity.isFinishing());

        // the sent message is stored once, as type 2, addressed to the group's numbers
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"), null, "type = ?", new String[]{"2"}, null);
        assertTrue(c.moveToFirst());
        // One row holds the phone members joined by commas, with "0712 345 678" stripped of spaces
        // to "0712345678" and the non-phone member left out.
        assertEquals("0712345678,00254700111222", c.getString(c.getColumnIndex("address")));
        c.close();
    }

    /**
     * A type 3 row for another number must still exist after the group send and after the dialog
     * is torn down.
     */
    @Test
    public void sendingTheGroupSmsKeepsOtherConversationsDrafts() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DefaultCountry", "44").commit();
        ContentValues draft = new ContentValues();
        draft.put("address", "0798765432");
        draft.put("body", "Call me later");
        draft.put("type", "3");
        context.getContentResolver().insert(Uri.parse("content://sms/"), draft);
        ActivityController<GeneralDialogFragmentActivity> controller = open();

        controller.get().findViewById(R.id.button2).performClick();
        // Runs pause, stop and destroy, so any clean-up done in those lifecycle steps happens
        // before the draft is checked.
        controller.pause().stop().destroy();

        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"), null, "type = ?", new String[]{"3"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("Call me later", c.getString(c.getColumnIndex("body")));
        c.close();
    }

    @Test
    public void sendingTheGroupSmsKeepsEarlierSentMessages() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DefaultCountry", "44").commit();
        ContentValues earlier = new ContentValues();
        earlier.put("address", "0798765432");
        earlier.put("body", "Old message");
        earlier.put("type", "2");
        context.getContentResolver().insert(Uri.parse("content://sms/"), earlier);
        ActivityController<GeneralDialogFragmentActivity> controller = open();

        controller.get().findViewById(R.id.button2).performClick();

        // Matching on both type and body tells the earlier row apart from the type 2 row that the
        // new send stores.
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"), null, "type = ? and body = ?", new String[]{"2", "Old message"}, null);
        assertTrue(c.moveToFirst());
        c.close();
    }

    /**
     * The "local" dialog takes address and body from the intent. With country 44, "07912 345678"
     * loses its space and its leading 0 and gains 44, giving "447912345678".
     */
    @Test
    public void sendsTheLocalCarrierSms() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DefaultCountry", "44").commit();
        Intent intent = new Intent(context, GeneralDialogFragmentActivity.class).putExtra("fragtype", "sms")
                .putExtra("type", "local").putExtra("address", "07912 345678").putExtra("body", "On my way");
        GeneralDialogFragmentActivity activity =
                Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup().get();
        // Lets the posted setup work of the dialog run before the click.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button2).performClick();

        ShadowSmsManager.TextMultipartParams sent = smsManager().getLastSentMultipartTextMessageParams();
        assertEquals("447912345678", sent.getDestinationAddress());
        assertEquals("On my way", sent.getParts().get(0));
        assertTrue(activity.isFinishing());
    }

    /**
     * No DefaultCountry is stored here, so pressing send records nothing on the SmsManager shadow.
     */
    @Test
    public void withoutDefaultCountryNothingIsSent() {
        ActivityController<GeneralDialogFragmentActivity> controller = open();
        controller.get().findViewById(R.id.button2).performClick();

        assertNull(smsManager().getLastSentMultipartTextMessageParams());
    }
}
