/*
 * Feeds RosterSync.importContacts three roster contacts, one of which already has a stored row,
 * and reads the contact list back sorted by jid. The contacts are built through the Contact Parcel
 * creator, so the order of writes in contact must match the order in which Contact.CREATOR reads.
 * The roster belongs to a connection that is never connected, so only the import path runs.
 * Afterwards the sent broadcasts must include the avatar request, and the application's
 * roster-sync pause flag must be clear.
 */
package com.drasarex.tana.groups;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;

import com.drasarex.project.beem.service.Contact;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;
import com.drasarex.tana.messenger.MessengerTestSupport;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Copying the roster into the contact list: one row per bare JID, existing rows kept, the roster
 * name or else the user part as display name, non-empty groups joined; then the avatar sync is
 * asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class RosterSyncRulesTest {

    private static Contact contact(String jidWithRes, String name, String... groups) {
        Parcel p = Parcel.obtain();
        // The bare JID is everything before the first slash, so "carol@taname/tab" becomes
        // "carol@taname", and "dave@taname" stays as it is.
        p.writeString(jidWithRes.replaceAll("/.*", ""));
        p.writeString(jidWithRes);
        p.writeString(name);
        p.writeStringList(Arrays.asList(groups));
        // Rewinds to the start so that the creator reads what was just written.
        p.setDataPosition(0);
        Contact c = Contact.CREATOR.createFromParcel(p);
        p.recycle();
        return c;
    }

    @Test
    public void importKeepsStoredContactsAndNamesNewOnes() {
        Context context = RuntimeEnvironment.getApplication();
        MessengerTestSupport.installProvider();
        AggregatorManagementService service = Robolectric.buildService(AggregatorManagementService.class).create().get();
        ContentValues stored = new ContentValues();
        stored.put("jid", "bob@taname");
        stored.put("name", "Bobby");
        // An existing row for bob with the name "Bobby", which the roster name "Robert" must not
        // replace.
        context.getContentResolver().insert(AggregatorContentProvider.contactListUri, stored);

        List<Contact> contacts = Arrays.asList(
                contact("bob@taname/phone", "Robert"),
                contact("carol@taname/tab", null, "work", "", "family"),
                contact("dave@taname", "Dave"));
        XMPPTCPConnection offline = new XMPPTCPConnection(
                XMPPTCPConnectionConfiguration.builder().setServiceName("taname").build());
        new RosterSync(service, Roster.getInstanceFor(offline)).importContacts(contacts);

        Cursor c = context.getContentResolver().query(AggregatorContentProvider.contactListUri, null,
                null, null, "jid");
        // Three rows, because bob's roster entry did not add a second row; sorted by jid they come
        // as bob, carol, dave.
        assertEquals(3, c.getCount());
        c.moveToFirst();
        assertEquals("Bobby", MessengerTestSupport.column(c, "name"));
        c.moveToNext();
        assertEquals("carol@taname", MessengerTestSupport.column(c, "jid"));
        // carol has no roster name, so the user part of the JID becomes the name, and the empty
        // group is dropped from the joined list.
        assertEquals("carol", MessengerTestSupport.column(c, "name"));
        assertEquals("work,family", MessengerTestSupport.column(c, "groupnames"));
        assertEquals("carol@taname/tab", MessengerTestSupport.column(c, "jidwithres"));
        c.moveToNext();
        assertEquals("Dave", MessengerTestSupport.column(c, "name"));
        c.close();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        boolean avatarsAsked = false;
        for (Intent i : sent) {
            // The |= keeps the flag set once any broadcast carries the avatar action.
            avatarsAsked |= "RETRIEVEMESSENGERAVATARS".equals(i.getAction());
        }
        assertTrue(avatarsAsked);
        assertFalse(((com.drasarex.tana.TanaApplication) context).isRosterSyncPaused());
    }
}
