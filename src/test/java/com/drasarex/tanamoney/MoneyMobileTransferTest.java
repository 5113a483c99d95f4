/*
 * Checks the mobile wallet screen. Here the recipient number is typed into the token field, and
 * the transfer goes straight to preview and confirm, with no lists or fee asked for. The test
 * checks the normalised number in the encrypted request and the name and amount in the stored row.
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

/** Mobile wallet: the recipient number typed in the token field, preview, confirm, the transfer stored. */
@RunWith(RobolectricTestRunner.class)
public class MoneyMobileTransferTest extends MoneyServerTestBase {

    @Test
    public void mobileWalletTransferIsPreviewedConfirmedAndStored() throws Exception {
        // The preview text holds the number as the screen sends it. "0711000111" loses its leading
        // 0 and gains the default country 254 stored by the base class, giving "254711000111".
        replies.put("/money/gettransferpreview", reply(row("Send 15 to 254711000111?", "0", "svc-m")));
        replies.put("/money/transfer", reply(row("pkt-mob-1", "0")));

        final GeneralDialogFragmentActivity activity = open("mobile", null);
        ((EditText) activity.findViewById(R.id.MultiAutoCompleteTextView1)).setText("0711000111");
        ((EditText) activity.findViewById(R.id.recipientname)).setText("Eve");
        ((EditText) activity.findViewById(R.id.amount)).setText("15");

        activity.findViewById(R.id.button2).performClick();
        clickPositive(waitForDialog("Send 15 to 254711000111?"));

        waitFor("the stored transfer", new Callable<Boolean>() {
            public Boolean call() { return savedRow("pkt-mob-1") != null && activity.isFinishing(); }
        });
        // The transfer request carries that normalised number, encrypted, in its mobile field.
        assertEquals(enc("254711000111"), request("/money/transfer").getString("mobile"));
        Map<String, String> saved = savedRow("pkt-mob-1");
        assertEquals("mobilewallet", saved.get("typeextra"));
        assertEquals("15", saved.get("amount"));
        assertEquals("Eve", saved.get("contactname"));
    }
}
