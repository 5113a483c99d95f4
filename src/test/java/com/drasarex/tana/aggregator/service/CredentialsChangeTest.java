/*
 * Starts AggregatorManagementService with a stored username and password and has it build a
 * messenger connection. It then changes the password in the default shared preferences and expects
 * the service to have dropped that connection. The service has to notice the change by itself,
 * because the test makes no call on it in between.
 */
package com.drasarex.tana.aggregator.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drasarex.tana.messenger.MessengerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The background service follows the user's credentials. */
@RunWith(RobolectricTestRunner.class)
public class CredentialsChangeTest {

    @Test
    public void aChangedPasswordDropsTheOldMessengerConnection() {
        MessengerTestSupport.installProvider();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit rather than apply, so the values are stored before the service is created and
        // reads them.
        prefs.edit().putString("username", "alice").putString("password", "secret").commit();
        AggregatorManagementService service = Robolectric.buildService(AggregatorManagementService.class).create().get();
        assertNotNull(service.createMessengerConnection());

        // The only change is in preferences; getMessengerConnection must then return null with no
        // other call on the service.
        prefs.edit().putString("password", "changed").commit();

        assertNull(service.getMessengerConnection());
    }
}
