/*
 * Inserts one messenger contact through the aggregator provider and opens the contacts fragment in
 * picker mode. It waits for the list to load, taps the only row, and checks that the activity
 * finishes with that contact's bare address and name as its result.
 */
package com.drasarex.project.beem.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.messenger.MessengerTestSupport;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messenger contacts as a picker: the list shows the stored contacts, and tapping one returns its
 * address and name to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContactsScreenTest {

    @Test
    public void pickingAContactReturnsItsAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MessengerTestSupport.installProvider();
        // The row carries both a bare jid and a jid with a resource; the result must return the
        // bare one.
        ContentValues bob = new ContentValues();
        bob.put("jid", "bob@taname");
        bob.put("jidwithres", "bob@taname/phone");
        bob.put("name", "Bob");
        context.getContentResolver().insert(AggregatorContentProvider.contactListUri, bob);

        // The contactpicker extra is passed as the string "true", not as a boolean.
        Intent start = new Intent(context, GeneralFragmentActivity.class)
                .putExtra("fragtype", "chatcontacts").putExtra("contactpicker", "true");
        Activity activity = Robolectric.buildActivity(GeneralFragmentActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.contactlist);
        // The list fills asynchronously. The loop idles the main looper and sleeps 20 ms up to 100
        // times, until an adapter with at least one row appears.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getCount());

        // A null view is passed, so the click goes by position 0 and the adapter's id for that
        // row.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("bob@taname", result.getStringExtra("address"));
        assertEquals("Bob", result.getStringExtra("name"));
    }
}
