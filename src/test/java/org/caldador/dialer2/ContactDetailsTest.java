/*
 * Tests that a number picked in ContactViewDialog comes back as the activity result, and that
 * DialerActivity, given that result for request 1, shows a call confirmation and stores the
 * number.
 */
package org.caldador.dialer2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    @Test
    public void numberPickedInTheContactsDetailsIsOfferedForACall() {
        // phoneNumbers and phoneTypes are parallel lists: the home number is first and the mobile
        // number second.
        Intent details = new Intent()
                .putExtra("lookupKey", "key1")
                .putExtra("displayName", "Bob")
                .putExtra("phoneNumbers", new ArrayList<String>(Arrays.asList("0711111111", "0722222222")))
                .putExtra("phoneTypes", new ArrayList<Integer>(Arrays.asList(
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)))
                .putExtra("emailAddresses", new ArrayList<String>(Arrays.asList("bob@example.com")));
        ContactViewDialog dialog = Robolectric.buildActivity(ContactViewDialog.class, details).setup().get();
        ListView numbers = (ListView) dialog.findViewById(com.drasarex.tana.R.id.ContactViewNumbers);
        // Only the two phone numbers are listed; the email address is not among them.
        assertEquals(2, numbers.getAdapter().getCount());
        // Position 1 is the second number, "0722222222".
        numbers.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("0722222222", result.getStringExtra("phoneNumber"));

        // The dialer got the result of its request 1 and asks to confirm the call.
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        // The result is delivered as if for request 1, the code the dialer expects for a picked
        // contact number.
        dialer.onActivityResult(1, Activity.RESULT_OK, result);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation shows the bare number, and the dialer keeps it in phoneNumber for the
        // call.
        assertEquals("0722222222", shadowOf(confirm).getMessage().toString());
        assertEquals("0722222222", dialer.phoneNumber);
    }
}
