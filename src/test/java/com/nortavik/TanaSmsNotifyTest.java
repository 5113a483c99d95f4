/*
 * Tests the app's reaction to an incoming SMS. receive() turns a hex PDU into bytes, sends it as
 * an ordered SMS_RECEIVED broadcast, idles the main looper and returns whatever notification was
 * posted under a fixed id. A stored username is required for a notification, and the disable key
 * switches it off.
 */
package com.nortavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.TanaHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An incoming SMS (SMS_RECEIVED to the manifest receiver) notifies a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class TanaSmsNotifyTest {
    /** SMS-DELIVER from +447700900123, 7-bit text "Hello Tana". */
    private static final String PDU = "00040C914477000910320000622141214300000AC8329BFD0651C3EE30";
    /**
     * Application context shared by setUp and receive().
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SmsTestTables.class, "sms");
        Robolectric.setupContentProvider(SmsTestTables.class, "com.android.contacts");
        Robolectric.setupContentProvider(AggregatorContentProvider.class, "com.drasarex.tana.aggregator.contentprovider");
        // The broadcast is sent from the application's own context, so the permission is granted
        // to the application itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BROADCAST_SMS");
    }

    private Notification receive() {
        // Each pair of hex characters becomes one byte; "0A" becomes 10. An n-character string
        // gives n/2 bytes.
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        // The pdus extra holds an array of byte arrays with the format named, in the layout of the
        // platform SMS_RECEIVED intent.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu})
                .putExtra("format", "3gpp");
        context.sendOrderedBroadcast(intent, null);
        // Idling the main looper runs the receiver, so a notification or a stored row exists
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under that id, which the negative tests rely on.
        return shadowOf(nm).getNotification(3678522);
    }

    @Test
    public void notifiesAndStoresTheIncomingSms() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "alice").commit();

        Notification n = receive();

        assertNotNull(n);
        assertEquals("SMS from +447700900123", shadowOf(n).getContentTitle().toString());
        // The content text joins sender and body as "<sender> :<body>" followed by a newline.
        assertEquals("+447700900123 :Hello Tana\n", shadowOf(n).getContentText().toString());
        // Tapping the notification opens TanaHome, filtered to unread SMS.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TanaHome.class.getName(), open.getComponent().getClassName());
        assertEquals("unreadsms", open.getStringExtra("filtertype"));
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Hello Tana", c.getString(c.getColumnIndex("body")));
        c.close();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void smsSettingsScreenSwitchesTheNotification() {
        // Builds the SMS settings screen so the switch is changed through its preference, not
        // written directly.
        Tanaglobal_sms settings = Robolectric.buildActivity(Tanaglobal_sms.class).setup().get();
        android.preference.CheckBoxPreference tanaOff = (android.preference.CheckBoxPreference)
                settings.findPreference(context.getString(R.string.nortavik_disabletanasmsnotif_key));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "alice").commit();

        // A checked CheckBoxPreference persists its value under its key, which disables the
        // notification while a user is logged in.
        tanaOff.setChecked(true);

        assertNull(receive());
    }

    @Test
    public void nothingWhenLoggedOutOrTanaNotificationsDisabled() {
        // No username is stored yet, so no notification is posted.
        assertNull(receive());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "alice")
                .putBoolean(context.getString(R.string.nortavik_disabletanasmsnotif_key), true).commit();
        assertNull(receive());
    }
}
