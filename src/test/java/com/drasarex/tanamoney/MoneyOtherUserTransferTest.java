/*
 * Walks a transfer to another user: first the fee, then the preview, whose confirmation sends the
 * transfer. Afterwards it checks the encrypted request fields and the stored row.
 */
package com.drasarex.tanamoney;

import android.widget.EditText;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Transfer to another user: fee, preview, confirm, and the transfer stored. */
@RunWith(RobolectricTestRunner.class)
public class MoneyOtherUserTransferTest extends MoneyServerTestBase {

    @Test
    public void transferToUserIsPreviewedConfirmedAndStored() throws Exception {
        replies.put("/money/getcharge", reply(row("Fee: 0.50", "0")));
        replies.put("/money/gettransferpreview", reply(row("Send 20 to dave?", "0", "svc-u")));
        replies.put("/money/transfer", reply(row("pkt-user-1", "0")));

        final GeneralDialogFragmentActivity activity = open("otheruser", null);
        ((EditText) activity.findViewById(R.id.username)).setText("dave");
        ((EditText) activity.findViewById(R.id.amount)).setText("20");

        // This screen has no spinners to wait for, so the fee can be asked for right after typing.
        // Its dialog is only awaited, not closed.
        activity.findViewById(R.id.charge).performClick();
        waitForDialog("Fee: 0.50");

        activity.findViewById(R.id.button2).performClick();
        clickPositive(waitForDialog("Send 20 to dave?"));

        waitFor("the stored transfer", new Callable<Boolean>() {
            public Boolean call() { return savedRow("pkt-user-1") != null && activity.isFinishing(); }
        });
        // The user name is sent as tanausername and the preview's service id as serviceid, both
        // encrypted. "dave" has no leading 0, so it goes out unchanged.
        assertEquals(enc("dave"), request("/money/transfer").getString("tanausername"));
        assertEquals(enc("svc-u"), request("/money/transfer").getString("serviceid"));
        Map<String, String> saved = savedRow("pkt-user-1");
        assertEquals("otheruser", saved.get("typeextra"));
        assertEquals("20", saved.get("amount"));
        // For this type, the user name is stored in the address column.
        assertEquals("dave", saved.get("address"));
    }
}
