/*
 * Runs a MockWebServer whose dispatcher answers each path with the JSON reply set by reply() and
 * records the request body posted to it. The static helpers register the SMS and contacts test
 * providers and pump the main looper until a condition holds. Tests create one server per test,
 * set replies before the app makes its requests, and call shutdown when done.
 */
package com.nortavik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Tana server on 127.0.0.1:8080 (where the sms_strings.xml settings point): answers each
 * path with the reply set for it and keeps the last JSON request posted to each path.
 */
public class SmsTestServer {
    /**
     * Dispatch runs on the web server's threads while tests read and write these maps, hence the
     * concurrent maps.
     */
    final MockWebServer server = new MockWebServer();
    final Map<String, String> replies = new ConcurrentHashMap<>();
    final Map<String, JSONObject> requests = new ConcurrentHashMap<>();

    public SmsTestServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                try {
                    // The body is read as a form with a single value: the text after the first '='
                    // is URL-decoded and parsed as JSON. A body "k=%7B%22to%22%3A%221%22%7D" is
                    // stored as {"to":"1"}.
                    String form = request.getBody().readUtf8();
                    requests.put(path, new JSONObject(URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8")));
                } catch (Exception e) {
                    // An empty or non-JSON body still records an empty object, so the path counts
                    // as requested.
                    requests.put(path, new JSONObject());
                }
                String reply = replies.get(path);
                // Paths with no reply set get a 404 instead of a body.
                return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
            }
        });
        // The address and port are fixed, so only one instance can run at a time.
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
    }

    /** Sets the reply {"message":[{"result":..,"status":..},..]} for a path. */
    public void reply(String path, String status, String... results) throws Exception {
        org.json.JSONArray rows = new org.json.JSONArray();
        // Every result becomes a row with the same status. reply("/p", "0", "A", "B") stores
        // {"message":[{"result":"A","status":"0"},{"result":"B","status":"0"}]}, replacing any
        // earlier reply for "/p".
        for (String r : results) rows.put(new JSONObject().put("result", r).put("status", status));
        replies.put(path, new JSONObject().put("message", rows).toString());
    }

    /** The last JSON posted to the path, or null. */
    public JSONObject requested(String path) {
        return requests.get(path);
    }

    /** content://sms and the contacts provider, which Robolectric does not have. */
    public static void setupProviders() {
        // Each registration builds its own provider instance, so the sms and contacts authorities
        // keep separate in-memory databases.
        Robolectric.setupContentProvider(SmsTestTables.class, "sms");
        Robolectric.setupContentProvider(SmsTestTables.class, "com.android.contacts");
    }

    public void shutdown() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (background threads post their results). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows up to 200 rounds with a 25 ms sleep, about five seconds, before failing. Idling
        // first runs results that background threads have posted to the main looper, so the
        // condition can see them.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("condition not reached");
    }
}
