package com.drasarex.tana.messenger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drasarex.project.beem.service.ChatManagerAdapter;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The messenger's storage jobs: the provider keeps message rows, and a chat message that arrives
 * over XMPP is stored through the ChatStub that wraps its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerJobsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MessengerTestSupport.installProvider();
    }

    @Test
    public void providerStoresAndReturnsAMessageRow() {
        ContentValues values = new ContentValues();
        values.put("type", "chat");
        values.put("address", "bob");
        values.put("msg", "*chat_normal*hello");
        values.put("direction", "outgoing");
        Uri row = context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
        assertNotNull(row);

        Cursor c = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, null,
                "_id = ?", new String[] { row.getLastPathSegment() }, null);
        assertNotNull(c);
        c.moveToFirst();
        assertEquals("bob", MessengerTestSupport.column(c, "address"));
        assertEquals("*chat_normal*hello", MessengerTestSupport.column(c, "msg"));
        c.close();
    }

    @Test
    public void incomingChatMessageIsStored() throws Exception {
        LoopbackConnection connection = new LoopbackConnection();
        new ChatManagerAdapter(connection, context);

        Message message = new Message("alice@taname/TanaMeAndroid", Message.Type.chat);
        message.setFrom("bob@taname/phone");
        // Bodies travel URL-encoded: "+" is a space.
        message.setBody("*chat_normal*see+you%21");
        message.setSubject("m-42");
        connection.receive(message);

        Cursor c = MessengerTestSupport.awaitMessage(context, "type = ? and direction = ?",
                new String[] { "chat", "incoming" });
        assertNotNull("incoming message stored", c);
        assertEquals("bob", MessengerTestSupport.column(c, "address"));
        assertEquals("see you!", MessengerTestSupport.column(c, "msg"));
        assertEquals("pending", MessengerTestSupport.column(c, "read"));
        assertEquals("m-42", MessengerTestSupport.column(c, "subject"));
        c.close();
    }
}
