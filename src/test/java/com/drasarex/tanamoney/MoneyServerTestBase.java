/*
 * Gives every money screen test one stubbed server and the steps they share. Before each test, a
 * dispatcher is bound that records the decoded JSON of each request by path and answers from
 * replies. The stored login and default country are also written to preferences. Tests then open a
 * screen and poll with waitFor while the screen's threads talk to the server, and read results
 * back through request and savedRow. The server is shut down after each test so the port is free
 * for the next one.
 */
package com.drasarex.tanamoney;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money servers (R.string.tana_money*) on 127.0.0.1:8080, answering each path with a set
 * reply, and the steps the money screens' tests share.
 */
abstract class MoneyServerTestBase {

    /**
     * Replaced on every bind attempt. stopServer shuts down whichever instance finally started.
     */
    MockWebServer server;
    /** path -> reply body */
    final Map<String, String> replies = new HashMap<String, String>();
    /** path -> the JSON of the last request (the form field "message") */
    final Map<String, JSONObject> requests = new HashMap<String, JSONObject>();

    @Before
    public void startServer() throws Exception {
        // Runs on the server's threads, not the test thread, which is why writes to requests and
        // reads in request share a lock. requests keeps only the latest request per path, so a
        // second request to the same path overwrites the first.
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                try {
                    String body = request.getBody().readUtf8();
                    // The body is a form post whose only field is message: the text after
                    // "message=" is URL-decoded and parsed as JSON. A shorter body or bad JSON
                    // throws here, is answered with 400, and is not recorded.
                    JSONObject json = new JSONObject(URLDecoder.decode(body.substring("message=".length()), "UTF-8"));
                    synchronized (requests) {
                        requests.put(path, json);
                    }
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400);
                }
                // The request is recorded before its reply is looked up. A path with no reply is
                // therefore still visible to request, and is answered with 404.
                String reply = replies.get(path);
                return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
            }
        };
        // The other areas' server tests use the same port: wait while one of them holds it.
        for (int attempt = 0; ; attempt++) {
            // A new server is built for every attempt. With 121 attempts spaced 500 ms apart, the
            // wait lasts about a minute before the BindException is rethrown.
            server = new MockWebServer();
            server.setDispatcher(dispatcher);
            try {
                server.start(InetAddress.getByName("127.0.0.1"), 8080);
                break;
            } catch (java.net.BindException e) {
                if (attempt == 120) throw e;
                Thread.sleep(500);
            }
        }

        // DefaultCountry 254 is what turns a leading 0 into 254 in the tests' numbers. A test that
        // needs it empty overwrites it after this runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", "alice").putString("password", "secret")
                .putString("DefaultCountry", "254").commit();
    }

    @After
    public void stopServer() throws Exception {
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            // a kept-alive client connection can outlast the server's 5 s wait; the port is closed
        }
    }

    /** A server reply: {"message":[{"result":..,"status":..}, ...]}; rows are result,status[,serviceid]. */
    static String reply(String[]... rows) throws Exception {
        // Example: reply(row("Kenya", "0")) gives {"message":[{"result":"Kenya","status":"0"}]}. A
        // three-value row also adds serviceid. A row with fewer than two values throws when row[1]
        // is read.
        org.json.JSONArray message = new org.json.JSONArray();
        for (String[] row : rows) {
            JSONObject o = new JSONObject().put("result", row[0]).put("status", row[1]);
            if (row.length > 2) o.put("serviceid", row[2]);
            message.put(o);
        }
        return new JSONObject().put("message", message).toString();
    }

    /**
     * Returns the varargs array as passed, so that call sites read like one table row.
     */
    static String[] row(String... values) {
        return values;
    }

    /**
     * Encrypts and hex-encodes text so tests can compare it with the encrypted request fields.
     * Those comparisons hold only while the same text always encrypts to the same hex.
     */
    static String enc(String plain) throws Exception {
        return AesEncryptor.bytesToHex(new AesEncryptor().encrypt(plain));
    }

    /**
     * Returns null when the path was never requested, which the rules tests use to prove that
     * nothing was sent.
     */
    JSONObject request(String path) {
        synchronized (requests) {
            return requests.get(path);
        }
    }

    /**
     * A null address leaves the extra out entirely.
     */
    GeneralDialogFragmentActivity open(String type, String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralDialogFragmentActivity.class)
                .putExtra("fragtype", "money").putExtra("type", type);
        if (address != null) intent.putExtra("address", address);
        return Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup().visible().get();
    }

    /** Runs the main looper until the condition holds (the screens' requests run on their own threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The 10 s deadline is measured on the wall clock, because the server and the screens'
        // threads run in real time. The looper, by contrast, is advanced in 20 ms steps of
        // Robolectric's own clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // One last check runs after the deadline, so a condition that became true during the final
        // sleep still passes. Otherwise the failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Waits for a dialog whose text is the given content and returns it. */
    static MaterialDialog waitForDialog(final String content) throws Exception {
        waitFor("dialog \"" + content + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent dialog is examined, so a matching dialog that has since
                // been covered by another will not be found. The content must equal the given text
                // exactly.
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof MaterialDialog && d.isShowing()
                        && ((MaterialDialog) d).getContentView() != null
                        && content.equals(((MaterialDialog) d).getContentView().getText().toString());
            }
        });
        // Read again after the wait. This is the dialog just matched unless another one appeared
        // in between.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void clickPositive(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The money row saved for a transfer (type money), by its packet id; null when there is none. */
    static Map<String, String> savedRow(String packetId) {
        // Matching on both packetid and type money leaves out rows of other types. Only the first
        // match is read, and every column comes back as a string.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                AggregatorContentProvider.aggregatorDetailsUri, null, "packetid = ? and type = ?",
                new String[] {packetId, "money"}, null);
        try {
            if (c == null || !c.moveToFirst()) return null;
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
            return row;
        } finally {
            if (c != null) c.close();
        }
    }
}
