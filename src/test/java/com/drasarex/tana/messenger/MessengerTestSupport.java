/*
 * Helpers the messenger tests share: they register the app's content provider with Robolectric,
 * poll that provider or any condition while background threads work, and drive an external chat
 * server through a shell script to create accounts and open second clients. A typical test
 * installs the provider, creates accounts with newAccount, connects another client with connect,
 * logs the service in with logIn, then waits with awaitMessage or await. Every account gets the
 * same PASSWORD, so connect and logIn succeed only for users that newAccount made.
 */
package com.drasarex.tana.messenger;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the messenger tests: the app's provider, waiting for what background threads
 * do, and the chat server that scripts/prosody.sh starts (accounts, other phones, the app's login).
 */
public final class MessengerTestSupport {

    public static final String PASSWORD = "secret";

    /**
     * Counter added to generated user names so two accounts made in the same millisecond still
     * differ; it is static, so it keeps counting across all tests in one JVM.
     */
    private static final AtomicInteger accounts = new AtomicInteger();

    /**
     * Private constructor: the class holds only static helpers.
     */
    private MessengerTestSupport() {
    }

    public static void installProvider() {
        // Registers the provider under this authority so queries through the test context's
        // resolver reach it; call this before any helper that queries aggregatorDetailsUri.
        Robolectric.setupContentProvider(AggregatorContentProvider.class,
                "com.drasarex.tana.aggregator.contentprovider");
    }

    /** Waits up to 5 s for a message row matching the selection; the cursor is on it, or null. */
    public static Cursor awaitMessage(Context context, String selection, String[] args) throws InterruptedException {
        // 100 polls with 50 ms sleeps give the roughly 5 s limit; unlike await, this loop never
        // idles the main looper.
        for (int i = 0; i < 100; i++) {
            Cursor c = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                    null, selection, args, null);
            // The returned cursor stays open and sits on the first match, so the caller must close
            // it.
            if (c != null && c.moveToFirst()) {
                return c;
            }
            // A cursor with no match is closed before the next poll so repeated queries do not
            // leave cursors open.
            if (c != null) {
                c.close();
            }
            Thread.sleep(50);
        }
        // After about 5 s with no match the result is null, so callers should assert on it before
        // reading columns.
        return null;
    }

    public static String column(Cursor c, String name) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name instead
        // of returning a missing value.
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    /** The column of the first row matching the selection, or null when no row matches. */
    public static String value(Uri uri, String column, String selection, String... args) {
        // No projection and no sort order, so "first" means first in the provider's default order.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null);
        try {
            return c.moveToFirst() ? column(c, column) : null;
        } finally {
            // Closed in finally so the cursor is released even when the column lookup throws.
            c.close();
        }
    }

    /** Waits up to 20 s for done; meanwhile the main thread delivers what others post (broadcasts). */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        // 400 polls with 50 ms sleeps give the roughly 20 s limit.
        for (int i = 0; i < 400; i++) {
            // Idling the main looper before each check runs what other threads have posted to it,
            // such as broadcast deliveries, so a condition set by that work can become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // Fails the test with the label, for example "timed out: login".
        fail("timed out: " + what);
    }

    /** A new account on the chat server, named uniquely for this run; returns the user name. */
    public static String newAccount() throws Exception {
        // Time in base 36 plus the counter: a time of 35 ms gives "z", and the first account is
        // then "uz1"; the time keeps names apart from accounts left by earlier runs, and the
        // counter keeps them apart within a run.
        String user = "u" + Long.toString(System.currentTimeMillis(), 36) + accounts.incrementAndGet();
        // The relative script path resolves against the test's working directory; inheritIO sends
        // the script's output to the test console.
        Process adduser = new ProcessBuilder("scripts/prosody.sh", "adduser", user, PASSWORD).inheritIO().start();
        // A non-zero exit status fails the test and names the user.
        assertEquals("adduser " + user, 0, adduser.waitFor());
        return user;
    }

    /** Another phone: a plain XMPP client logged in as user on the server the app's settings name. */
    public static XMPPTCPConnection connect(String user) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Service name and host come from the app's string resources, with port 5222 and TLS
        // required.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, PASSWORD)
                .setServiceName(context.getString(R.string.CHAT_SERVERHOST_KEY))
                .setHost(context.getString(R.string.CHAT_SERVERLOC_KEY))
                .setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .build());
        // connect must come before login; both block and throw if the server cannot be reached or
        // the login is refused.
        connection.connect();
        connection.login();
        // The caller owns the connection and has to disconnect it.
        return connection;
    }

    /**
     * Logs the app's messenger service in as user: the user's saved credentials, then the login
     * alarm that the service set, delivered by the test as the host would.
     */
    public static AggregatorManagementService logIn(ServiceController<AggregatorManagementService> controller,
            String user) throws Exception {
        final AggregatorManagementService service = controller.get();
        // commit writes synchronously, so the credentials are stored before the login command
        // below runs.
        PreferenceManager.getDefaultSharedPreferences(service).edit()
                .putString("username", user).putString("password", PASSWORD).commit();
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // Each scheduled alarm whose saved intent has the login action is replayed as a start
        // command, so the service must already have scheduled that alarm; if none matches, nothing
        // starts and the await below times out.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("com.drasarex.tana.messenger.LOGINTANAMESSENGER".equals(intent.getAction())) {
                controller.withIntent(intent).startCommand(0, 0);
            }
        }
        // The null check comes first because the connection may not exist yet; this passes only
        // once the connection reports that it is authenticated.
        await("login", () -> service.getMessengerConnection() != null
                && service.getMessengerConnection().isAuthenticated());
        return service;
    }
}
