/*
 * Tests DialerActivity with a real SipService instance. openDialer makes binding to SipService
 * return that service's binder, opens the dialer with the given intent and waits until the dialer
 * holds the service. A confirmed ACTION_CALL then asks the service to call a SIP URI built from
 * the user's account. The "Phone call" option instead starts the phone's own dialer and requests
 * no SIP call.
 */
package org.caldador.dialer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.csipsimple.api.SipProfile;
import com.drasarex.csipsimple.db.TanaVoiceDBProvider;
import com.drasarex.csipsimple.service.SipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialerCallTest {

    private DialerActivity openDialer(Intent intent, SipService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the SipService component returns the binder from this very service, so calls
        // the dialer makes can be read back through getRequestedCalls.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class),
                service.onBind(null));
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class, intent).setup().get();
        // The SIP service is started and bound from the startup thread.
        for (int i = 0; i < 100 && dialer.sipService == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(dialer.sipService);
        return dialer;
    }

    @Test
    public void confirmedCallGoesToTheSipServiceOverTheUsersAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SIP account table lives behind this provider, so it must be registered before the
        // account row is inserted.
        Robolectric.setupContentProvider(TanaVoiceDBProvider.class, TanaVoiceDBProvider.AUTHORITY);
        // The stored username matches the account row's username, which is the account the call
        // goes out over.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "alice").commit();
        ContentValues account = new ContentValues();
        account.put("username", "alice");
        account.put("reg_uri", "sip:voice.example");
        app.getContentResolver().insert(SipProfile.ACCOUNT_URI, account);

        SipService service = Robolectric.buildService(SipService.class).create().get();
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0712345678"));
        DialerActivity dialer = openDialer(call, service);

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs main-looper work scheduled up to two seconds ahead, so the delayed steps of the
        // call reach the service.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("sip:0712345678@voice.example"), service.getRequestedCalls());
    }

    @Test
    public void phoneCallOptionOpensThePhonesDialer() throws Exception {
        SipService service = Robolectric.buildService(SipService.class).create().get();
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0044123"));
        DialerActivity dialer = openDialer(dial, service);
        // ACTION_DIAL fills the number input from the tel: URI, without the "tel:" prefix.
        assertEquals("0044123", dialer.dialerViews.phoneNumberInput.getText().toString());

        // Selecting position 1, "Phone call", hands the number to the system dialer as a tel: URI
        // instead of the SIP service, which therefore has no requested calls.
        new DialerOptionsListener(dialer, "0044123").onSelection(null, null, 1, "Phone call");
        Intent started = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:0044123", started.getDataString());
        assertEquals(0, service.getRequestedCalls().size());
    }
}
