/*
 * Checks under Robolectric that the dialer shows the account balance in its call confirmation
 * title. It also checks that the neutral button sends a price request with the national number
 * widened by the default country code, and shows the priced answer. Before each test a real HTTP
 * server starts; it answers both voice endpoints with fixed JSON and is stopped after the test.
 * The price handler also records each request's decoded form body in priceRequests, so the test
 * can check what was sent. Replies arrive asynchronously, so the test polls with short sleeps and
 * idles the main looper before asserting, letting posted UI updates run.
 */
package org.caldador.dialer2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice server's balance and price answers, from a small server on the address the settings
 * name (127.0.0.1:8080).
 */
@RunWith(RobolectricTestRunner.class)
public class DialerPriceTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test thread, so adds are synchronized
     * on the list.
     */
    private final List<JSONObject> priceRequests = new ArrayList<JSONObject>();

    @Before
    public void startServer() throws Exception {
        // Backlog 0 means the system default; binding a fixed port makes startServer, and so every
        // test, fail if the port is already taken.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        // A null list means balance requests are read but not recorded.
        server.createContext("/voice/balcheck", new Reply("{\"price\":[{\"result\":\"4.50\",\"status\":\"0\"}]}", null));
        server.createContext("/voice/callprice", new Reply("{\"price\":[{\"result\":\"0.02 per minute\",\"status\":\"0\"}]}", priceRequests));
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Delay 0 stops at once without waiting for open exchanges, freeing the port for the
            // next test's server.
            server.stop(0);
        }
    }

    /**
     * Answers every request on its context with status 200 and one fixed body; when given a list
     * it also keeps each request's form body as JSON.
     */
    private class Reply implements HttpHandler {
        private final String body;
        private final List<JSONObject> requests;

        Reply(String body, List<JSONObject> requests) {
            this.body = body;
            this.requests = requests;
        }

        @Override
        public void handle(HttpExchange exchange) {
            try {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream form = new ByteArrayOutputStream();
                // The body is drained even when it is not kept, so the request is fully read
                // before replying.
                for (int b; (b = in.read()) != -1; ) {
                    form.write(b);
                }
                if (requests != null) {
                    // Expects a single form field message=<URL-encoded JSON>: the leading name is
                    // stripped and the rest decoded, so message=%7B%22to%22%3A%221%22%7D becomes
                    // {"to":"1"}.
                    String message = form.toString("UTF-8").replaceFirst("^message=", "");
                    synchronized (requests) {
                        requests.add(new JSONObject(URLDecoder.decode(message, "UTF-8")));
                    }
                }
                byte[] answer = body.getBytes("UTF-8");
                // Passing the exact byte count gives the client a fixed Content-Length; any
                // failure in this method surfaces as a RuntimeException on the server thread.
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Polls until the latest dialog is no longer the given one, at most 200 rounds of 20 ms (about
     * 4 s), idling the main looper each round. On timeout it returns quietly, leaving the
     * following assertions to fail.
     */
    private void waitFor(Object dialog) throws Exception {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == dialog; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nationalNumberIsPricedWithTheDefaultCountryAndTheBalanceShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "alice")
                .putString("password", "secret").putString("DefaultCountry", "254").commit();
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0712345678"))).setup().get();
        Thread.sleep(200);

        dialer.callNumber("0712345678");
        // Captured right after dialling; its title is checked only once the balance answer has
        // arrived.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waits up to about 4 s for the balance reply, then idles the looper so the posted title
        // update runs: "Talk - " plus the reply's result 4.50.
        for (int i = 0; i < 200 && dialer.balanceResults.isEmpty(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Talk - 4.50", shadowOf(confirm).getTitle().toString());

        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever the neutral button showed; waitFor returns once another dialog replaces it.
        Object progress = ShadowDialog.getLatestDialog();
        waitFor(progress);

        assertEquals(1, priceRequests.size());
        // The leading 0 of 0712345678 is dropped and country 254 prefixed: 254 + 712345678 =
        // 254712345678.
        assertEquals("254712345678", priceRequests.get(0).getString("to"));
        assertEquals("alice", priceRequests.get(0).getString("user"));
        MaterialDialog info = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("0.02 per minute", info.getContentView().getText().toString());
    }
}
