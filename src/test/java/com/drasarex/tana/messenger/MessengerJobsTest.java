/*
 * Integration tests run the messenger service against a live chat server. setUp makes two fresh
 * accounts, starts AggregatorManagementService with its START action and logs it in as the first
 * account. The second account takes part either as a roster entry or, through bobPhone, as a plain
 * XMPP connection that receives and answers chats. Since the service works asynchronously, each
 * check polls a condition with await, usually by reading a column through value. tearDown closes
 * the service's connection and, when a test opened it, the second connection.
 */
package com.drasarex.tana.messenger;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.drasarex.project.beem.service.aidl.Chat;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.project.beem.ui.GroupList;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.util.XmppStringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.net.URLEncoder;

import static com.drasarex.tana.messenger.MessengerTestSupport.await;
import static com.drasarex.tana.messenger.MessengerTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messenger on the chat server that scripts/prosody.sh starts: the app's service logged in as
 * one user chats with another user's phone, and the contacts table follows the user's roster.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerJobsTest {

    private Context context;
    private AggregatorManagementService service;
    private String bob;
    /**
     * Only the chat test opens this connection; it stays null otherwise, which tearDown checks.
     */
    private XMPPTCPConnection bobPhone;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MessengerTestSupport.installProvider();
        // Each run makes new accounts, so no state from an earlier run reaches a test.
        String alice = MessengerTestSupport.newAccount();
        bob = MessengerTestSupport.newAccount();
        Intent start = new Intent(context, AggregatorManagementService.class)
                .setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");
        // The service is started with flags 0 and start id 0, and logIn returns it once logged in
        // as the first account.
        service = MessengerTestSupport.logIn(
                Robolectric.buildService(AggregatorManagementService.class, start).create().startCommand(0, 0), alice);
    }

    @After
    public void tearDown() {
        // The service's own connection is closed after every test so none stays open into the
        // next.
        service.getMessengerConnection().disconnect();
        if (bobPhone != null) {
            bobPhone.disconnect();
        }
    }

    @Test
    public void chatTypedInComposeReachesTheOtherPhoneAndItsAnswerIsStored() throws Exception {
        bobPhone = MessengerTestSupport.connect(bob);
        // The collector is created before anything is sent, so a chat that arrives quickly is not
        // missed.
        final PacketCollector inbox = bobPhone.createPacketCollector(new StanzaTypeFilter(Message.class));
        Intent start = new Intent(context, GeneralDialogFragmentActivity.class)
                .putExtra("fragtype", "chat").putExtra("type", "chat");
        Activity compose = Robolectric.buildActivity(GeneralDialogFragmentActivity.class, start).setup().get();
        ((ContactsCompletionView) compose.findViewById(R.id.MultiAutoCompleteTextView1))
                .addObject(new ContactToken("Bob", bob, null, null));
        // The token view adds its token only on its next turn of the main loop.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) compose.findViewById(R.id.editText2)).setText("50% off + more");
        compose.findViewById(R.id.button2).performClick();

        // no alarm fires under Robolectric: the compose screen's own notice sends the chat
        final Message[] received = new Message[1];
        // The lambda stores the polled message in the one-element array, because a captured local
        // can't be reassigned; pollResult gives null until a message is there.
        await("chat at bob", () -> (received[0] = (Message) inbox.pollResult()) != null);
        assertEquals("*chat_normal*50% off + more", URLDecoder.decode(received[0].getBody(), "UTF-8"));
        // Delivery is seen as the outgoing row for this address turning to "delivered".
        await("chat marked delivered", () -> "delivered".equals(value(AggregatorContentProvider.aggregatorDetailsUri,
                "deliverystatus", "direction = ? and address = ?", "outgoing", bob)));

        // The answer goes to the full sender address taken from the received stanza, as a chat
        // message.
        Message answer = new Message(received[0].getFrom(), Message.Type.chat);
        // The answer keeps the received thread, so it belongs to the same conversation.
        answer.setThread(received[0].getThread());
        answer.setSubject("m-1");
        // The body is encoded and prefixed the same way as the chat the service sent.
        answer.setBody(URLEncoder.encode("*chat_normal*see you!", "UTF-8"));
        bobPhone.sendStanza(answer);
        // Incoming text is stored without its prefix: the body "*chat_normal*see you!" ends up as
        // "see you!", unlike the outgoing row in the compose test.
        await("answer stored", () -> "see you!".equals(value(AggregatorContentProvider.aggregatorDetailsUri,
                "msg", "type = ? and direction = ? and address = ?", "chat", "incoming", bob)));
    }

    @Test
    public void renamedAndDeletedContactsReachTheContactsTable() throws Exception {
        // what the contacts screen's alias and delete call
        RosterInterface roster = service.getBinder().getRosterService();
        // completeJidFrom joins the local part and the domain, giving the fresh name followed by
        // "@taname".
        final String jid = XmppStringUtils.completeJidFrom(bob, "taname");
        // An empty group array adds the contact to no group.
        roster.addContact(jid, "Bob", new String[0]);
        await("contact added", () -> "Bob".equals(name(jid)));

        roster.setContactName(jid, "Robert");
        await("contact renamed", () -> "Robert".equals(name(jid)));

        roster.deleteContact(jid);
        // Deletion is seen when value no longer finds a row, which this condition treats as null.
        await("contact deleted", () -> name(jid) == null);
    }

    @Test
    public void theGroupScreenChecksTheContactsOwnGroups() throws Exception {
        final RosterInterface roster = service.getBinder().getRosterService();
        String jid = XmppStringUtils.completeJidFrom(bob, "taname");
        roster.addContact(jid, "Bob", new String[] {"Friends"});
        // This address comes from the fresh account name with "carol" in front, so it differs on
        // each run; its only group is "Work".
        roster.addContact(XmppStringUtils.completeJidFrom("carol" + bob, "taname"), "Carol", new String[] {"Work"});
        // The screen is built only when both groups exist and the first contact can be read back.
        await("groups made", () -> roster.getGroups().size() == 2 && roster.getContact(jid) != null);

        // the host hands the screen the service it binds
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AggregatorManagementService.class), service.onBind(new Intent()));
        GroupList screen = Robolectric.buildActivity(GroupList.class,
                new Intent(context, GroupList.class).putExtra("contact", roster.getContact(jid))).setup().get();
        // Idling delivers the bind and lets the screen fill and check its list.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.getListView();
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> groups = (ArrayAdapter<String>) list.getAdapter();
        // getPosition gives the adapter index of a group name, which is also its list position for
        // isItemChecked.
        assertTrue(list.isItemChecked(groups.getPosition("Friends")));
        assertFalse(list.isItemChecked(groups.getPosition("Work")));
    }

    @Test
    public void aChatSentWhileTheConnectionIsDownIsReportedAsNotSent() throws Exception {
        // the chat handle that the pending chat sender sends through
        String jid = XmppStringUtils.completeJidFrom(bob, "taname");
        // The chat handle is opened while the connection is still up.
        Chat chat = service.getMessengerConnection().getChatManager().openChat(jid, null);
        // The underlying XMPP connection is closed directly, under the service.
        service.getMessengerConnection().getConnection().disconnect();
        try {
            chat.sendChatMessage(jid, "*chat_normal*hello", "m-1", "chat", "t-1");
            // Reaching this line means the send returned normally, so the test fails.
            fail("the send was taken as done");
        } catch (RemoteException expected) {
        }
    }

    private static String name(String jid) {
        // A contact's name is read from the contacts table row whose jid matches.
        return value(AggregatorContentProvider.contactListUri, "name", "jid = ?", jid);
    }
}
