/*
 * Checks the recipient field's two ways of making a token: defaultObject turns typed text into a
 * token whose address is that exact text, spaces included, and getViewForObject renders a token as
 * a chip that shows its name while the token's address stays the number. A bare Activity supplies
 * the context the view needs.
 */
package com.drasarex.tana.tokenautocomplete;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drasarex.tana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        // The typed text is kept as it was typed, with its spaces.
        ContactToken typed = (ContactToken) view.defaultObject("0712 345 678");
        assertEquals("0712 345 678", typed.getAddress());

        ContactToken picked = new ContactToken("Ann Otieno", "+254712345678", "42", "lookup42");
        View chip = view.getViewForObject(picked);
        assertEquals("Ann Otieno", ((TextView) chip.findViewById(R.id.name)).getText().toString());
        assertEquals("+254712345678", picked.getAddress());
    }
}
