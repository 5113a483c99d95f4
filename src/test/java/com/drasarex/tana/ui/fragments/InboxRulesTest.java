/*
 * Robolectric tests that start the home activity with rows inserted through the aggregator content
 * provider, then check how its inbox fragment filters, searches and picks recent addresses, how
 * its dialogs decide which screen starts next, and how the password sync thread talks to a
 * one-request local HTTP server. Every test depends on the @Before setup, which marks the user
 * registered and stores a password and default country before any screen starts. Rows are inserted
 * before startHome so the inbox's first load already sees them. After a dialog click the main
 * looper is idled before the next started activity is read.
 */
package com.drasarex.tana.ui.fragments;

import static com.drasarex.tana.ui.fragments.InboxJobsTest.choose;
import static com.drasarex.tana.ui.fragments.InboxJobsTest.inbox;
import static com.drasarex.tana.ui.fragments.InboxJobsTest.rows;
import static com.drasarex.tana.ui.fragments.InboxJobsTest.startHome;
import static com.drasarex.tana.ui.fragments.InboxJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.CursorLoader;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.drasarex.tana.ui.TanaHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Rules the inbox jobs rest on: search inside a type filter, the recent-address list, the SMS
 * type chooser, the password gate before My Profile, the server password sync and the data that
 * TanaHome is started with.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxRulesTest {

    private Context context;

    @Before
    public void registeredUser() {
        context = RuntimeEnvironment.getApplication();
        InboxJobsTest.phoneWithoutContacts();
        // commit() writes synchronously, so the activity started next reads these values. The
        // stored password is what the profile gate accepts and what the sync test expects to
        // survive when no server answers. DefaultCountry is the prefix the recent-address test
        // expects local numbers to gain.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("registrationstatus", "yes").putString("username", "alice")
                .putString("password", "secret").putString("tutorialstatus", "yes")
                .putString("DefaultCountry", "263").commit();
    }

    /**
     * Inserts one incoming, already read row. typeextra is normal for chat and incoming for every
     * other type. datemilli, not insertion order, decides which row is newest.
     */
    private void addMessage(String type, String address, String msg, String datemilli) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("address", address);
        values.put("msg", msg);
        values.put("direction", "incoming");
        values.put("typeextra", type.equals("chat") ? "normal" : "incoming");
        values.put("datemilli", datemilli);
        values.put("read", "read");
        context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
    }

    /**
     * Builds the loader the inbox uses for its full list and runs its query synchronously on the
     * test thread instead of through the LoaderManager. Tests set filterType just before calling,
     * so the query is built from whatever filter the fragment holds at that moment. The cursor is
     * closed before the count is returned.
     */
    private static int count(Aggregator inbox, String type, String search) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("search", search);
        Cursor cursor = ((CursorLoader) inbox.onCreateLoader(Aggregator.ALLLOADER, args)).loadInBackground();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Of one chat, one SMS and one call row, only the chat and SMS rows contain the search word.
     * With the chat filter the search finds 1 row, with unified it finds 2, and a null search
     * under unified gives all 3.
     */
    @Test
    public void searchStaysInsideTheTypeFilterButUnifiedSearchesAll() throws Exception {
        addMessage("chat", "bob@taname", "see you soon", "1000");
        addMessage("sms", "+263771000001", "soon enough", "2000");
        addMessage("call", "+263771000002", "", "3000");
        final Aggregator inbox = inbox(startHome(new Intent(context, TanaHome.class)));
        // Waits for the fragment's own first load, so the three rows are present before the filter
        // is changed by hand.
        waitFor(() -> rows(inbox) == 3);

        inbox.filterType = "chat";
        assertEquals(1, count(inbox, "message", "soon"));
        // Running a search must leave the filter the user chose in place.
        assertEquals("chat", inbox.filterType);

        inbox.filterType = "unified";
        assertEquals(2, count(inbox, "message", "soon"));

        // an empty search falls through to the whole list
        assertEquals(3, count(inbox, "message", null));
    }

    /**
     * The newest SMS row is at 5000, a local number that comes back with its leading 0 replaced by
     * the stored DefaultCountry. The row at 4000 has the same number and is dropped as a
     * duplicate, so the 1000 row comes second. Results are comma separated, newest first.
     */
    @Test
    public void latestAddressesAreTwoDistinctNewestFirstInInternationalForm() throws Exception {
        addMessage("sms", "+263771000001", "first", "1000");
        addMessage("sms", "0771000003", "second", "4000");
        addMessage("sms", "0771000003", "third", "5000");
        addMessage("email", "carol@example.org", "mail", "6000");
        Aggregator inbox = inbox(startHome(new Intent(context, TanaHome.class)));

        assertEquals("+263771000003,+263771000001", inbox.getLatestAddress("sms"));
        assertEquals("carol@example.org", inbox.getLatestAddress("email"));
        // A type with no rows gives null, not an empty string.
        assertNull(inbox.getLatestAddress("money"));
    }

    /**
     * Even without telephony the chooser lists four entries. Picking the last one, index 3, must
     * start exactly one activity: an account-type compose.
     */
    @Test
    public void smsAddressPickWithoutTelephonyOpensOnlyTheAccountCompose() throws Exception {
        addMessage("sms", "+263771000001", "hello", "1000");
        TanaHome home = startHome(new Intent(context, TanaHome.class));
        Aggregator inbox = inbox(home);
        // Set after start, so the chooser built below sees no telephony.
        inbox.hasTelephony = false;

        // The address arguments are empty, yet the started compose carries the inserted SMS row's
        // address, so the chooser falls back on the latest SMS address.
        inbox.showSmsTypeChooser("", "", "New");
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, chooser.getListView().getAdapter().getCount());
        choose(chooser, 3);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("account", started.getStringExtra("type"));
        assertEquals("+263771000001", started.getStringExtra("address").toString());
        // A second started activity would mean the pick also opened another screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * The profile menu item opens a login dialog. A wrong password starts nothing and leaves the
     * dialog showing. The stored password starts GeneralFragmentActivity with fragtype myprofile.
     */
    @Test
    public void myProfileOpensOnlyAfterTheRightPassword() throws Exception {
        TanaHome home = startHome(new Intent(context, TanaHome.class));
        Aggregator inbox = inbox(home);

        inbox.onOptionsItemSelected(new RoboMenuItem(R.id.myprofile));
        MaterialDialog login = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The password field sits in the dialog's custom view, not in its content text.
        EditText password = (EditText) login.getCustomView().findViewById(R.id.pass1);

        password.setText("wrong");
        login.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(login.isShowing());

        password.setText("secret");
        login.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GeneralFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("myprofile", started.getStringExtra("fragtype"));
    }

    /**
     * run() is called directly, not start(), so each sync finishes on the test thread before the
     * asserts. The first run has nothing listening, and the field keeps the value from
     * preferences. The second run posts a message= form field to the endpoint's path and takes the
     * first row's result as the new password, both in the field and in preferences.
     */
    @Test
    public void serverPasswordReplacesTheStoredOneAndNoServerChangesNothing() throws Exception {
        Aggregator inbox = inbox(startHome(new Intent(context, TanaHome.class)));

        // no server: the stored password stays
        new ProfilePasswordSyncThread(inbox, new AggregatorHandler(inbox)).run();
        assertEquals("secret", inbox.password);

        // R.string.tana_authenticate points at this machine
        Uri endpoint = Uri.parse(context.getString(R.string.tana_authenticate));
        // A one-element array lets the serving lambda hand back the request it read.
        final String[] request = new String[1];
        // try-with-resources closes the listening socket after the join, which frees the port for
        // later runs.
        try (ServerSocket server = listen(endpoint.getPort())) {
            // answer needs its own thread because the sync below blocks this thread until the
            // reply arrives.
            Thread serving = new Thread(() -> request[0] = answer(server,
                    "{\"message\":[{\"result\":\"newsecret\",\"status\":\"0\"}]}"));
            serving.start();
            new ProfilePasswordSyncThread(inbox, new AggregatorHandler(inbox)).run();
            // The five-second bound keeps the test from hanging if the sync never connected.
            serving.join(5000);
        }

        // The captured request is the assertion message, so a failure shows what was actually
        // sent, or the exception text from answer.
        assertTrue(request[0], request[0].startsWith("POST " + endpoint.getPath()));
        assertTrue(request[0], request[0].contains("message="));
        assertEquals("newsecret", inbox.password);
        assertEquals("newsecret",
                PreferenceManager.getDefaultSharedPreferences(context).getString("password", ""));
    }

    /** A local server on the settings' port (waits a while if another test run holds it). */
    private static ServerSocket listen(int port) throws Exception {
        // Binds to loopback only, with a backlog of 5. Attempts 0 to 100 make 101 tries with 100
        // ms sleeps between them, about ten seconds, before the last BindException is rethrown.
        for (int attempt = 0; ; attempt++) {
            try {
                return new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
            } catch (java.net.BindException busy) {
                if (attempt == 100) {
                    throw busy;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Answers one HTTP request with the given JSON and returns the request line and body. */
    private static String answer(ServerSocket server, String json) {
        // Reads the request line, then header lines up to the blank line, noting Content-Length,
        // then exactly that many body chars. ISO-8859-1 maps each byte to one char, so the char
        // count matches the header's byte length. Without the header the body stays empty.
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            int length = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    // "content-length:" is 15 characters, so substring(15) leaves only the number.
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            char[] body = new char[length];
            for (int read = 0; read < length; ) {
                // A single read may return fewer chars than asked, so it loops until the full
                // length is in.
                read += in.read(body, read, length - read);
            }
            byte[] reply = json.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            // An exact Content-Length plus Connection: close tells the client where the reply
            // ends.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                    + reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply);
            out.flush();
            return requestLine + "\n" + new String(body);
        } catch (Exception ex) {
            // Failures come back as the exception text, which then appears in the test's assertion
            // message instead of being lost on the serving thread.
            return ex.toString();
        }
    }

    /**
     * A notification intent carrying filtertype unreadsms must open the inbox with that filter. Of
     * one SMS row and one chat row, only the SMS row shows.
     */
    @Test
    public void smsNotificationOpensTheInboxFilteredToSms() throws Exception {
        addMessage("sms", "+263771000001", "hello", "1000");
        addMessage("chat", "bob@taname", "hi", "2000");
        // the account was set up on an earlier start
        AccountManager.get(context).addAccountExplicitly(new Account(
                context.getString(R.string.app_name),
                context.getString(R.string.TANACONTACTSACCOUNT_TYPE)), "secret", null);
        Intent notification = new Intent(context, TanaHome.class);
        notification.putExtra("filtertype", "unreadsms");

        final Aggregator inbox = inbox(startHome(notification));

        // Polls because the filter is applied by the activity's own start, which is not driven by
        // this thread.
        waitFor(() -> rows(inbox) == 1 && "unreadsms".equals(inbox.filterType));
    }

    /**
     * An ACTION_SENDTO smsto: intent opens the SMS type chooser at start. Picking entry 0 starts a
     * screen with fragtype sms and the URI's number, without the smsto: scheme.
     */
    @Test
    public void smstoDataOpensTheSmsChooserForThatNumber() throws Exception {
        Intent sendto = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+263779999999"));
        sendto.setClass(context, TanaHome.class);
        TanaHome home = startHome(sendto);

        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("SMS New Type", chooser.getTitleView().getText().toString());
        choose(chooser, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("sms", started.getStringExtra("fragtype"));
        assertEquals("+263779999999", started.getStringExtra("address"));
    }
}
