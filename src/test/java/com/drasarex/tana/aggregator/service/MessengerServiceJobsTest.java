/*
 * Drives the service's background jobs against a live chat server and a local HTTP stub, then
 * polls the content provider until their results land. Every test builds the service in setUp with
 * saved credentials. The chat tests log the service in as a fresh account while a second fresh
 * account, bob, stays connected and collects what it receives. Only the tests that call
 * startServer bind the stub on port 8080. tearDown shuts the stub first and then both connections,
 * and it disconnects the connections only when bob's phone was opened.
 */
package com.drasarex.tana.aggregator.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.RequestQueue;
import com.drasarex.tana.groups.SubscriptionStore;
import com.drasarex.tana.messenger.MessengerTestSupport;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import static com.drasarex.tana.messenger.MessengerTestSupport.await;
import static com.drasarex.tana.messenger.MessengerTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background service's messenger jobs on the chat server that scripts/prosody.sh starts:
 * queued friend requests, answered subscriptions and media go out to another user's phone; a job
 * whose TanaApplication flag says it is still running is not started again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerServiceJobsTest {

    private Context context;
    /**
     * Passed to MessengerTestSupport.logIn by the chat tests; service is the instance this
     * controller created in setUp.
     */
    private ServiceController<AggregatorManagementService> controller;
    private AggregatorManagementService service;
    /**
     * Null until startServer binds a port, so tearDown shuts down only a server that started.
     */
    private MockWebServer server;
    private String bob;
    /**
     * Null in tests that never log in; tearDown also takes it as the sign that the service's
     * messenger connection was opened.
     */
    private XMPPTCPConnection bobPhone;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MessengerTestSupport.installProvider();
        // commit writes synchronously, so the credentials are in place before the service is
        // created, and the boot test sees them until it clears the password.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "alice").putString("password", "secret").commit();
        // create() runs onCreate only; no start command is delivered, so each test triggers its
        // own job.
        controller = Robolectric.buildService(AggregatorManagementService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
        if (bobPhone != null) {
            bobPhone.disconnect();
            // Only logInWithBobOnline opens both connections, so the service's connection is
            // closed together with bob's.
            service.getMessengerConnection().disconnect();
        }
    }

    /** The service logged in as a new user, and bob's phone online; returns the stanzas of type bob receives. */
    private PacketCollector logInWithBobOnline(Class<? extends Stanza> type) throws Exception {
        bob = MessengerTestSupport.newAccount();
        bobPhone = MessengerTestSupport.connect(bob);
        // The collector is created before the service logs in, so a stanza sent right after login
        // is not missed.
        PacketCollector received = bobPhone.createPacketCollector(new StanzaTypeFilter(type));
        MessengerTestSupport.logIn(controller, MessengerTestSupport.newAccount());
        return received;
    }

    /** Starts the local server on the port the app's server settings name, answering with body. */
    private void startServer(String body) throws Exception {
        // wait while another run holds port 8080 on this machine
        for (int tries = 0; ; tries++) {
            try {
                server = new MockWebServer();
                // Three queued answers: one for the job under test and two spares, because other
                // tests' threads may still send requests.
                for (int i = 0; i < 3; i++) {
                    // spare answers for requests that other tests' threads may still send
                    server.enqueue(new MockResponse().setBody(body));
                }
                server.start(8080);
                return;
            } catch (java.net.BindException busy) {
                // Cleared so that tearDown does not shut down a server that never bound.
                server = null;
                // Up to 61 attempts with 60 sleeps of 500 ms, so about 30 seconds of waiting
                // before the BindException is rethrown.
                if (tries == 60) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The next request to path within the given seconds; requests other tests' threads send are skipped. */
    private RecordedRequest takeRequestTo(String path, int seconds) throws InterruptedException {
        // The deadline is fixed once, so skipping stray requests never lengthens the wait; with
        // seconds 5, a stray request after 2 s leaves about 3000 ms for the next take.
        long end = System.currentTimeMillis() + seconds * 1000L;
        for (long left = seconds * 1000L; left > 0; left = end - System.currentTimeMillis()) {
            RecordedRequest request = server.takeRequest(left, TimeUnit.MILLISECONDS);
            // A null from takeRequest means the remaining time ran out, and it is returned as the
            // test's "no request" answer.
            if (request == null || path.equals(request.getPath())) {
                return request;
            }
        }
        // Reached when the time ran out right after a stray request was skipped.
        return null;
    }

    /**
     * Adds an outgoing chat row in pending state for a job to pick up; packetid is derived from
     * the recipient, for example "p-bob@taname". Returns the new row's _id, read from the last
     * segment of the Uri that insert returns.
     */
    private String insertPendingChat(String to, String body, String localMedia) {
        ContentValues values = new ContentValues();
        values.put("type", "chat");
        values.put("direction", "outgoing");
        values.put("deliverystatus", "pending");
        values.put("addresswithres", to);
        values.put("msg", body);
        values.put("subject", "");
        values.put("packetid", "p-" + to);
        values.put("medialocalurl", localMedia);
        return context.getContentResolver()
                .insert(AggregatorContentProvider.aggregatorDetailsUri, values).getLastPathSegment();
    }

    /**
     * Reads one aggregator row's deliverystatus, selected by its _id.
     */
    private String deliveryStatus(String id) {
        return value(AggregatorContentProvider.aggregatorDetailsUri, "deliverystatus", "_id = ?", id);
    }

    @Test
    public void keywordGroupsSyncRunsOnlyWhenNotAlreadyRunning() throws Exception {
        startServer("{\"message\":[{\"name\":\"football\",\"members\":\"bob,carol\",\"groupcolor\":\"#FF0000\"}]}");

        // With the running flag set, retrieveHashtags must send nothing within one second.
        service.app.setSyncingGroups(true);
        service.retrieveHashtags();
        assertNull("no request while the job is marked running", takeRequestTo("/tana/keywordsgroups", 1));

        service.app.setSyncingGroups(false);
        service.retrieveHashtags();
        assertNotNull(takeRequestTo("/tana/keywordsgroups", 5));
        Cursor c = null;
        // The group is stored off the test thread, so the query is retried up to 100 times at 50
        // ms intervals, about 5 seconds in all.
        for (int i = 0; i < 100 && (c == null || !c.moveToFirst()); i++) {
            Thread.sleep(50);
            c = context.getContentResolver().query(AggregatorContentProvider.aggregateHashtagsUri, null,
                    "name = ?", new String[] { "football" }, null);
        }
        assertTrue("group stored", c.moveToFirst());
        assertEquals("bob,carol", MessengerTestSupport.column(c, "address"));
        // "#FF0000" is stored as an ARGB int with full alpha, 0xFFFF0000, whose decimal string is
        // -65536.
        assertEquals(String.valueOf(0xFFFF0000), MessengerTestSupport.column(c, "color"));
        c.close();
    }

    @Test
    public void queuedFriendRequestGoesToTheRosterAndIsMarkedDelivered() throws Exception {
        final PacketCollector asked = logInWithBobOnline(Presence.class);
        final String jid = bob + "@taname";
        // Returns the _id of the queued request row, which is later checked for delivered status.
        final String request = new RequestQueue(context).enqueueAddContact(jid, "Bob", new String[] { "Tana Friends" });

        // The runnable is run directly on the test thread instead of waiting for a schedule.
        new PendingRequestSendRunnable(service).run();

        await("subscription asked", () -> {
            Presence presence = (Presence) asked.pollResult();
            return presence != null && presence.getType() == Presence.Type.subscribe;
        });
        // the server's roster push brings the new contact to the contacts table
        await("contact stored", () -> "Tana Friends".equals(
                value(AggregatorContentProvider.contactListUri, "groupnames", "jid = ? and name = ?", jid, "Bob")));
        // Once the request has gone out, its queue row must turn delivered.
        await("request delivered", () -> "delivered".equals(
                value(AggregatorContentProvider.contactListRequestsUri, "deliverystatus", "_id = ?", request)));
    }

    @Test
    public void acceptedSubscriptionIsAnsweredAndMarkedDelivered() throws Exception {
        final PacketCollector asked = logInWithBobOnline(Presence.class);
        // Records an accepted subscription from bob for the runnable to answer.
        new SubscriptionStore(context).acceptSubscription(bob + "@taname");

        new SubscriptionResponseRunnable(service).run();

        await("subscription sent", () -> {
            Presence presence = (Presence) asked.pollResult();
            return presence != null && presence.getType() == Presence.Type.subscribe;
        });
        // a delivered row is not answered again
        await("row delivered", () -> "delivered".equals(value(AggregatorContentProvider.subscriptionsUri,
                "deliverystatus", "jid = ?", bob + "@taname")));
    }

    @Test
    public void bootStartsTheServiceOnlyWithSavedCredentials() {
        AggregatorStartupBroadcastreceiver receiver = new AggregatorStartupBroadcastreceiver();
        receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedService removes the intent it returns, so the later check sees only a
        // start caused by the second broadcast.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(AggregatorManagementService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.drasarex.tana.aggregator.aggregatormanagement.START", started.getAction());

        // An empty password counts as missing credentials, even though the username is still
        // saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("password", "").commit();
        receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pendingMediaIsUploadedAndItsLinkSent() throws Exception {
        // The stub answers the upload with status "0" and the link that bob must receive.
        startServer("{\"message\":[{\"status\":\"0\",\"result\":\"http://127.0.0.1:8080/files/f1\"}]}");
        final PacketCollector received = logInWithBobOnline(Message.class);
        java.io.File note = new java.io.File(context.getFilesDir(), "note.txt");
        java.io.FileOutputStream out = new java.io.FileOutputStream(note);
        out.write("meeting at ten".getBytes("UTF-8"));
        out.close();
        final String row = insertPendingChat(bob + "@taname", "the note", note.getAbsolutePath());
        ContentValues media = new ContentValues();
        media.put("typeextra", "media");
        // Marks the pending row as media, so MediaUploadRunnable takes it instead of a plain chat
        // job.
        context.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, media,
                "_id = ?", new String[] { row });

        new MediaUploadRunnable(service).run();

        String upload = takeRequestTo("/tana/filetransfer/upload", 5).getBody().readUtf8();
        // The file must go up as the multipart part named uploadedfile.
        assertTrue(upload.contains("name=\"uploadedfile\""));
        // The lambda cannot assign a local variable, so a one-element array carries the message
        // out of await.
        final Message[] link = new Message[1];
        await("link at bob", () -> (link[0] = (Message) received.pollResult()) != null);
        // The URL-decoded body holds the caption before the separator and the uploaded link after
        // it.
        String[] parts = URLDecoder.decode(link[0].getBody(), "UTF-8").split("v12tana12v");
        assertEquals("the note", parts[0]);
        assertEquals("http://127.0.0.1:8080/files/f1", parts[1]);
        await("row delivered", () -> "delivered".equals(deliveryStatus(row)));
    }
}
