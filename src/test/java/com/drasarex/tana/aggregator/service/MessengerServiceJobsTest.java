package com.drasarex.tana.aggregator.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.drasarex.project.beem.service.XmppService;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.groups.RequestQueue;
import com.drasarex.tana.groups.SubscriptionStore;
import com.drasarex.tana.messenger.LoopbackConnection;
import com.drasarex.tana.messenger.MessengerTestSupport;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background service's messenger jobs: pending chats go out over XMPP, and a job whose
 * TanaApplication flag says it is still running is not started again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerServiceJobsTest {

    private Context context;
    private AggregatorManagementService service;
    private MockWebServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MessengerTestSupport.installProvider();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "alice").putString("password", "secret").commit();
        service = Robolectric.buildService(AggregatorManagementService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /** Starts the local server on the port the app's server settings name, answering with body. */
    private void startServer(String body) throws Exception {
        // wait while another run holds port 8080 on this machine
        for (int tries = 0; ; tries++) {
            try {
                server = new MockWebServer();
                for (int i = 0; i < 3; i++) {
                    // spare answers for requests that other tests' threads may still send
                    server.enqueue(new MockResponse().setBody(body));
                }
                server.start(8080);
                return;
            } catch (java.net.BindException busy) {
                server = null;
                if (tries == 60) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The next request to path within the given seconds; requests other tests' threads send are skipped. */
    private RecordedRequest takeRequestTo(String path, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        for (long left = seconds * 1000L; left > 0; left = end - System.currentTimeMillis()) {
            RecordedRequest request = server.takeRequest(left, TimeUnit.MILLISECONDS);
            if (request == null || path.equals(request.getPath())) {
                return request;
            }
        }
        return null;
    }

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

    private static List<Stanza> sentOfType(LoopbackConnection connection, Class<? extends Stanza> type) {
        List<Stanza> found = new ArrayList<Stanza>();
        for (Stanza stanza : connection.sent) {
            if (type.isInstance(stanza)) {
                found.add(stanza);
            }
        }
        return found;
    }

    private String deliveryStatus(String id) {
        Cursor c = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                "_id = ?", new String[] { id }, null);
        c.moveToFirst();
        String status = MessengerTestSupport.column(c, "deliverystatus");
        c.close();
        return status;
    }

    @Test
    public void pendingChatIsSentAndMarkedDelivered() throws Exception {
        LoopbackConnection connection = new LoopbackConnection();
        service.messengerConnection = new XmppService(connection, service);
        String textRow = insertPendingChat("bob@taname", "*chat_normal*50% off + more", "");
        String mediaRow = insertPendingChat("carol@taname", "*chat_media*photo", "/sdcard/photo.jpg");

        new ProfileSyncRunnable(service).run();

        List<Stanza> messages = sentOfType(connection, Message.class);
        assertEquals(1, messages.size());
        Stanza stanza = messages.get(0);
        assertEquals("bob@taname", stanza.getTo());
        // the receiver URL-decodes the body, so it must arrive encoded
        assertEquals("*chat_normal*50% off + more", URLDecoder.decode(((Message) stanza).getBody(), "UTF-8"));
        assertEquals("delivered", deliveryStatus(textRow));
        // rows with media wait for the upload job
        assertEquals("pending", deliveryStatus(mediaRow));
        assertTrue(!service.app.isDownloadPaused());
    }

    @Test
    public void keywordGroupsSyncRunsOnlyWhenNotAlreadyRunning() throws Exception {
        startServer("{\"message\":[{\"name\":\"football\",\"members\":\"bob,carol\",\"groupcolor\":\"#FF0000\"}]}");

        service.app.setSyncingGroups(true);
        service.retrieveHashtags();
        assertNull("no request while the job is marked running", takeRequestTo("/tana/keywordsgroups", 1));

        service.app.setSyncingGroups(false);
        service.retrieveHashtags();
        assertNotNull(takeRequestTo("/tana/keywordsgroups", 5));
        Cursor c = null;
        for (int i = 0; i < 100 && (c == null || !c.moveToFirst()); i++) {
            Thread.sleep(50);
            c = context.getContentResolver().query(AggregatorContentProvider.aggregateHashtagsUri, null,
                    "name = ?", new String[] { "football" }, null);
        }
        assertTrue("group stored", c.moveToFirst());
        assertEquals("bob,carol", MessengerTestSupport.column(c, "address"));
        assertEquals(String.valueOf(0xFFFF0000), MessengerTestSupport.column(c, "color"));
        c.close();
    }

    @Test
    public void queuedFriendRequestGoesToTheRosterAndIsMarkedDelivered() throws Exception {
        LoopbackConnection connection = new LoopbackConnection();
        service.messengerConnection = new XmppService(connection, service);
        String request = new RequestQueue(context).enqueueAddContact("bob@taname", "Bob", new String[] { "Tana Friends" });

        new ContactSyncRunnable(service).run();

        RosterPacket.Item item = null;
        boolean subscribed = false;
        for (Stanza stanza : connection.sent) {
            if (stanza instanceof RosterPacket && ((RosterPacket) stanza).getType() == IQ.Type.set) {
                item = ((RosterPacket) stanza).getRosterItems().get(0);
            } else if (stanza instanceof Presence) {
                subscribed |= ((Presence) stanza).getType() == Presence.Type.subscribe
                        && "bob@taname".equals(stanza.getTo());
            }
        }
        assertNotNull("roster set sent", item);
        assertEquals("bob@taname", item.getUser());
        assertEquals("Bob", item.getName());
        assertTrue(item.getGroupNames().contains("Tana Friends"));
        assertTrue("subscription asked", subscribed);
        Cursor c = context.getContentResolver().query(AggregatorContentProvider.contactListRequestsUri, null,
                "_id = ?", new String[] { request }, null);
        c.moveToFirst();
        assertEquals("delivered", MessengerTestSupport.column(c, "deliverystatus"));
        c.close();
    }

    @Test
    public void acceptedSubscriptionIsAnsweredOnce() throws Exception {
        LoopbackConnection connection = new LoopbackConnection();
        service.messengerConnection = new XmppService(connection, service);
        new SubscriptionStore(context).acceptSubscription("carol@taname");

        new GroupSyncRunnable(service).run();
        new GroupSyncRunnable(service).run();

        List<Stanza> presences = sentOfType(connection, Presence.class);
        assertEquals(1, presences.size());
        Presence presence = (Presence) presences.get(0);
        assertEquals(Presence.Type.subscribe, presence.getType());
        assertEquals("carol@taname", presence.getTo());
    }

    @Test
    public void bootStartsTheServiceOnlyWithSavedCredentials() {
        AggregatorStartupBroadcastreceiver receiver = new AggregatorStartupBroadcastreceiver();
        receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(AggregatorManagementService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.drasarex.tana.aggregator.aggregatormanagement.START", started.getAction());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("password", "").commit();
        receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pendingMediaIsUploadedAndItsLinkSent() throws Exception {
        startServer("{\"message\":[{\"status\":\"0\",\"result\":\"http://127.0.0.1:8080/files/f1\"}]}");
        LoopbackConnection connection = new LoopbackConnection();
        service.messengerConnection = new XmppService(connection, service);
        java.io.File note = new java.io.File(context.getFilesDir(), "note.txt");
        java.io.FileOutputStream out = new java.io.FileOutputStream(note);
        out.write("meeting at ten".getBytes("UTF-8"));
        out.close();
        String row = insertPendingChat("bob@taname", "the note", note.getAbsolutePath());
        ContentValues media = new ContentValues();
        media.put("typeextra", "media");
        context.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, media,
                "_id = ?", new String[] { row });

        new ChatSyncRunnable(service).run();

        String upload = takeRequestTo("/tana/filetransfer/upload", 5).getBody().readUtf8();
        assertTrue(upload.contains("name=\"uploadedfile\""));
        List<Stanza> messages = sentOfType(connection, Message.class);
        assertEquals(1, messages.size());
        String[] parts = URLDecoder.decode(((Message) messages.get(0)).getBody(), "UTF-8").split("v12tana12v");
        assertEquals("the note", parts[0]);
        assertEquals("http://127.0.0.1:8080/files/f1", parts[1]);
        assertEquals("delivered", deliveryStatus(row));
        assertTrue(!service.app.isPostingChatsPaused());
    }
}
