/*
 * Robolectric tests cover the recipient token field and the contact suggestions adapter. The first
 * test checks how typed text and a picked contact become tokens and chips. The second uses
 * SlowContacts, a contacts provider whose number query blocks on a latch. It binds a row to one
 * contact, rebinds it to another and only then releases the lookup, so a late number arrives at a
 * reused row.
 */
package com.drasarex.tana.tokenautocomplete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.ui.fragments.InboxJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

/**
 * Recipient fields: typed text becomes a token addressed to that text, and each token shows as a
 * chip with its name while its address stays the number.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedTokenViewTest {

    @Test
    public void typedTextAndPickedContactsBecomeAddressedChips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsCompletionView view = new ContactsCompletionView(activity);

        // Typed text becomes the token's address as it is, spaces included.
        ContactToken typed = (ContactToken) view.defaultObject("0712 345 678");
        assertEquals("0712 345 678", typed.getAddress());

        ContactToken picked = new ContactToken("Ann Otieno", "+254712345678", "42", "lookup42");
        // The chip shows the token's name, while its address stays the number.
        View chip = view.getViewForObject(picked);
        assertEquals("Ann Otieno", ((TextView) chip.findViewById(R.id.name)).getText().toString());
        assertEquals("+254712345678", picked.getAddress());
    }

    /** The phone's contacts (a host part): Ann's number, handed out only once the test lets it. */
    public static class SlowContacts extends InboxJobsTest.NoPhoneContacts {
        /**
         * The field is static because Robolectric creates the provider itself; each test that uses
         * it sets a new latch.
         */
        static CountDownLatch answer;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = (MatrixCursor) super.query(uri, projection, selection, args, sortOrder);
            // Only a two-argument query whose first argument is "ann" is held and given a row; any
            // other query returns the parent's result unchanged.
            if (args != null && args.length == 2 && "ann".equals(args[0])) {
                try {
                    // The test counts down on the main thread after both binds, so the lookup must
                    // run on another thread; on the main thread this wait would never end.
                    answer.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // The row echoes the second query argument back in its second column.
                c.addRow(new Object[] {"Ann", args[1], "+254712345678", 2});
            }
            return c;
        }
    }

    @Test
    public void aNumberFoundAfterItsRowWasReusedForAContactWithoutKeyIsDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlowContacts.answer = new CountDownLatch(1);
        Robolectric.setupContentProvider(SlowContacts.class, ContactsContract.AUTHORITY);
        TokenAutoCompleteContactsAdapter adapter = new TokenAutoCompleteContactsAdapter(activity, null,
                new AvatarLoader(activity, null), R.layout.contact_item, new String[0], new int[0]);
        MatrixCursor contacts = new MatrixCursor(TokenAutoCompleteContactsAdapter.PROJECTION);
        // The first row's second value "ann" is what the held query matches; the second row has
        // null there.
        contacts.addRow(new Object[] {1, "ann", "Ann Otieno", null, 0, 0, 0});
        contacts.addRow(new Object[] {2, null, "Ben", null, 0, 0, 0});

        contacts.moveToFirst();
        View row = adapter.newView(activity, contacts, null);
        adapter.bindView(row, activity, contacts);
        // the list scrolls: the row now shows Ben while Ann's number is still being looked up
        contacts.moveToNext();
        // Rebinding the same view to the next row is how a list reuses a row while scrolling.
        adapter.bindView(row, activity, contacts);
        SlowContacts.answer.countDown();
        // About one second of sleeping and idling lets the released lookup finish and post what it
        // found.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The late number is not shown, since the row now belongs to the other contact.
        assertEquals("", ((TextView) row.findViewById(R.id.ContactInformation)).getText().toString());
    }
}
