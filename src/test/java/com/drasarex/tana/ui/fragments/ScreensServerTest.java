/*
 * Test base that, before each test, starts a MockWebServer whose dispatcher records every request
 * and answers from per-path reply queues that tests fill with reply, and shuts it down after each
 * test. The dispatcher runs on the server's threads while reply, takeMessage and the asserts run
 * on the test thread, so both collections are concurrent. A reply must be queued before the screen
 * sends its request, or that request gets a 404. idleUntil is how tests wait for the screen to
 * apply the answer.
 */
package com.drasarex.tana.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A local server on 127.0.0.1:8080, where the R.string.tana_* settings point, for the screens'
 * tests: answers each path with the rows given for it, in the servers' {"message":[rows]} form,
 * and reads the posted "message" field. Requests to other paths get 404.
 */
abstract class ScreensServerTest {
    MockWebServer server;
    /**
     * One FIFO of row strings per path. Each request consumes one, so a path called twice needs
     * two reply calls.
     */
    private final Map<String, Queue<String>> replies = new ConcurrentHashMap<String, Queue<String>>();
    /**
     * Every request the dispatcher saw, 404s included, in arrival order.
     */
    final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<RecordedRequest>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                Queue<String> rows = replies.get(request.getPath());
                if (rows == null || rows.isEmpty()) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("{\"message\":[" + rows.poll() + "]}");
            }
        });
        // Fixed port, so start fails if another process already holds it.
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    void reply(String path, String rows) {
        // putIfAbsent keeps a queue already holding replies, so repeated calls append rather than
        // replace.
        replies.putIfAbsent(path, new ConcurrentLinkedQueue<String>());
        replies.get(path).add(rows);
    }

    JSONObject takeMessage(String path) throws Exception {
        // Requests to other paths are taken off and discarded. Each wait lasts up to five seconds,
        // so it fails only when no matching request comes within five seconds of the previous one.
        RecordedRequest request = requests.poll(5, TimeUnit.SECONDS);
        while (request != null && !path.equals(request.getPath())) {
            request = requests.poll(5, TimeUnit.SECONDS);
        }
        assertNotNull("no request to " + path, request);
        String body = request.getBody().readUtf8();
        // The body must be message= followed by the URL-encoded JSON, which is decoded and parsed.
        assertEquals("message=", body.substring(0, 8));
        return new JSONObject(URLDecoder.decode(body.substring(8), "UTF-8"));
    }

    /** Runs the main looper until the screen has handled the server's answer. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Sleeps between idles let background threads post their results. Fails once five seconds
        // pass without done returning true.
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("screen did not finish");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static GeneralFragmentActivity open(Intent extras) {
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(GeneralFragmentActivity.class, extras).setup().get();
    }

    static String nextStarted(Activity activity) {
        // Pops the next started activity, so each call consumes one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }
}
