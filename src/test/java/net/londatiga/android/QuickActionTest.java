/*
 * Tests the QuickAction popup. showPopup opens a visible activity with a button as anchor, adds
 * two action items, records item clicks and dismiss calls in the test's fields, and shows the
 * popup. The tests check that a click reports its position and action id and closes the popup
 * without a dismiss call, while dismiss() without a choice calls the dismiss listener once.
 */
package net.londatiga.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {
    /**
     * Holds the reported position and action id; -1 means no item was clicked.
     */
    private final int[] clicked = new int[] { -1, -1 };
    /**
     * Counts calls to the dismiss listener.
     */
    private int dismissed;

    private QuickAction showPopup() {
        // The activity is made visible so the anchor is attached to a window before the popup is
        // shown against it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        QuickAction quickAction = new QuickAction(activity);
        // Action ids 1 and 2 differ from the zero-based positions 0 and 1, so the assertions can
        // tell the two values apart.
        quickAction.addActionItem(new ActionItem(1, "Call", null));
        quickAction.addActionItem(new ActionItem(2, "SMS", null));
        quickAction.setOnActionItemClickListener(new ActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                clicked[0] = pos;
                clicked[1] = actionId;
            }
        });
        quickAction.setOnDismissListener(new DismissListener() {
            @Override
            public void onDismissed() {
                dismissed++;
            }
        });
        quickAction.show(anchor);
        return quickAction;
    }

    @Test
    public void showsItemsAndReportsTheClickedOne() {
        QuickAction quickAction = showPopup();
        assertTrue(quickAction.window.isShowing());
        ViewGroup track = (ViewGroup) quickAction.rootView.findViewById(ViewIds.tracks);
        // Child 0 is the grip; the items follow in the order they were added.
        assertEquals(3, track.getChildCount());
        // Index 2 skips the grip and the first item, so it is the second added item, "SMS".
        View sms = track.getChildAt(2);
        assertEquals("SMS", ((TextView) sms.findViewById(ViewIds.tv_title)).getText().toString());

        sms.performClick();
        // Idling runs any posted work from the click before the listener's values are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The second item is reported at position 1 with its action id 2.
        assertEquals(1, clicked[0]);
        assertEquals(2, clicked[1]);
        assertFalse(quickAction.window.isShowing());
        // Closed by the item click: the dismiss listener is not told.
        assertEquals(0, dismissed);
    }

    @Test
    public void closingWithoutAChoiceTellsTheDismissListener() {
        QuickAction quickAction = showPopup();
        // Closing directly, with no item chosen, calls the dismiss listener once and leaves
        // clicked at -1.
        quickAction.dismiss();
        assertEquals(1, dismissed);
        assertEquals(-1, clicked[0]);
    }
}
