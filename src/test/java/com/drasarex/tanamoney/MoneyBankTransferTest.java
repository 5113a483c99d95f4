/*
 * Runs the bank deposit screen against the stubbed money server. It loads the country list, fills
 * every bank field, asks for a preview, confirms it and reads back the stored money row. The
 * replies are set before the screen opens, because the screen asks for its countries as soon as it
 * starts. The checks then cover both the encrypted transfer request and each column of the saved
 * row.
 */
package com.drasarex.tanamoney;

import android.widget.EditText;
import android.widget.Spinner;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Bank deposit: preview, confirm, and the deposit stored with each bank field in its own column. */
@RunWith(RobolectricTestRunner.class)
public class MoneyBankTransferTest extends MoneyServerTestBase {

    @Test
    public void bankDepositIsStoredWithItsBankDetails() throws Exception {
        replies.put("/money/getbankcountry", reply(row("Kenya", "0")));
        // The third column is the service id. The transfer request must send it back encrypted,
        // which the serviceid check below proves.
        replies.put("/money/gettransferpreview", reply(row("Deposit 70?", "0", "svc-b")));
        replies.put("/money/transfer", reply(row("pkt-bank-1", "0")));

        final GeneralDialogFragmentActivity activity = open("bank", null);
        final Spinner country = (Spinner) activity.findViewById(R.id.bankcountry);
        // Typing before this point would race the country request. The saved bankcountry below can
        // only be Kenya because it is the spinner's single entry.
        waitFor("countries", new Callable<Boolean>() {
            public Boolean call() { return country.getCount() == 1; }
        });
        ((EditText) activity.findViewById(R.id.recipient)).setText("0712345678");
        ((EditText) activity.findViewById(R.id.accountname)).setText("Bob Smith");
        ((EditText) activity.findViewById(R.id.accountnumber)).setText("123456");
        ((EditText) activity.findViewById(R.id.bankname)).setText("City Bank");
        ((EditText) activity.findViewById(R.id.bankbranch)).setText("Main Street");
        ((EditText) activity.findViewById(R.id.bankbranchcode)).setText("001");
        ((EditText) activity.findViewById(R.id.amount)).setText("70");

        // Send asks for the preview. Because the reply status is 0, a confirmation dialog with the
        // reply's text follows, and its positive button sends the transfer.
        activity.findViewById(R.id.button2).performClick();
        clickPositive(waitForDialog("Deposit 70?"));

        // Both conditions must hold before the checks run: the row may be written before the
        // screen closes, or the screen may close first.
        waitFor("the stored deposit", new Callable<Boolean>() {
            public Boolean call() { return savedRow("pkt-bank-1") != null && activity.isFinishing(); }
        });
        assertEquals(enc("svc-b"), request("/money/transfer").getString("serviceid"));
        Map<String, String> saved = savedRow("pkt-bank-1");
        // Every bank field lands in its own column. The recipient number typed in the recipient
        // field goes to address.
        assertEquals("bank", saved.get("typeextra"));
        assertEquals("70", saved.get("amount"));
        assertEquals("0712345678", saved.get("address"));
        assertEquals("Bob Smith", saved.get("bankaccountname"));
        assertEquals("123456", saved.get("bankaccountnumber"));
        assertEquals("Main Street", saved.get("bankbranch"));
        assertEquals("001", saved.get("bankbranchcode"));
        assertEquals("Kenya", saved.get("bankcountry"));
        assertEquals("City Bank", saved.get("bankname"));
    }
}
