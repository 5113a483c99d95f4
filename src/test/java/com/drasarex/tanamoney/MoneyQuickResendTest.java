/*
 * Tests the quick resend screens. Each one is opened with the id of an earlier money row and must
 * fill its fields from that row before anything is typed. Every test inserts such a row through
 * the content provider and sets only the preview and transfer replies. It then opens the matching
 * quick type and waits for one field that proves the form was filled. Finally it confirms and
 * checks that the new row, under a new packet id, keeps the earlier row's kind and details.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Resending an earlier transfer: the quick screen is filled from that row, then confirmed and stored. */
@RunWith(RobolectricTestRunner.class)
public class MoneyQuickResendTest extends MoneyServerTestBase {

    /**
     * Adds the columns every earlier transfer shares to the caller's values and inserts the row.
     * The caller must put typeextra and the kind's own columns in first. The URI the provider
     * returns ends in the new row's id, which is what the quick screen is opened with.
     */
    private static String insertEarlier(ContentValues earlier) {
        earlier.put("type", "money");
        earlier.put("packetid", "pkt-old");
        earlier.put("amount", "30");
        earlier.put("address", "0712345678");
        earlier.put("deliverystatus", "delivered");
        Uri row = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(AggregatorContentProvider.aggregatorDetailsUri, earlier);
        return row.getLastPathSegment();
    }

    /**
     * Opens a quick screen for the given row id, with the address extra set to the same number the
     * earlier row holds. It polls one field, chosen per kind, because the form may not be filled
     * yet when setup returns. It then checks that amount 30 was copied from the row. If the field
     * never gets the value, the test fails after the wait's deadline.
     */
    private GeneralDialogFragmentActivity openQuick(String type, String id, final int filledField,
            final String filledValue) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralDialogFragmentActivity.class)
                .putExtra("fragtype", "money").putExtra("type", type)
                .putExtra("id", id).putExtra("address", "0712345678");
        final GeneralDialogFragmentActivity activity =
                Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup().visible().get();
        waitFor("the form filled from the earlier row", new Callable<Boolean>() {
            public Boolean call() {
                return filledValue.equals(((EditText) activity.findViewById(filledField)).getText().toString());
            }
        });
        assertEquals("30", ((EditText) activity.findViewById(R.id.amount)).getText().toString());
        return activity;
    }

    /**
     * Presses send, confirms the preview whose text the test set, and returns the stored row once
     * it exists and the screen is closing. The packet id comes from the transfer reply, so it
     * tells the new row apart from pkt-old.
     */
    private Map<String, String> confirmAndWaitForRow(final GeneralDialogFragmentActivity activity, String preview,
            final String packetId) throws Exception {
        activity.findViewById(R.id.button2).performClick();
        clickPositive(waitForDialog(preview));
        waitFor("the stored transfer", new Callable<Boolean>() {
            public Boolean call() { return savedRow(packetId) != null && activity.isFinishing(); }
        });
        return savedRow(packetId);
    }

    /**
     * Withdrawal: no country or city replies are set, so everything the form shows must come from
     * the earlier row.
     */
    @Test
    public void earlierWithdrawalIsPrefilledAndSentAgain() throws Exception {
        ContentValues earlier = new ContentValues();
        earlier.put("typeextra", "atm");
        earlier.put("contactname", "Bob");
        earlier.put("country", "Kenya");
        earlier.put("city", "Nairobi");
        String id = insertEarlier(earlier);
        replies.put("/money/gettransferpreview", reply(row("Send 30 to Bob again?", "0", "svc-q")));
        replies.put("/money/transfer", reply(row("pkt-quick-1", "0")));

        // On this quick screen atmcity is read as a text field, so it must show the row's city as
        // plain text.
        GeneralDialogFragmentActivity activity = openQuick("quickatm", id, R.id.atmcity, "Nairobi");
        assertEquals("Bob", ((EditText) activity.findViewById(R.id.recipientname)).getText().toString());

        Map<String, String> saved = confirmAndWaitForRow(activity, "Send 30 to Bob again?", "pkt-quick-1");
        assertEquals("atm", saved.get("typeextra"));
        assertEquals("30", saved.get("amount"));
        // The country is neither typed nor checked on screen, yet the new row must keep the
        // earlier row's value.
        assertEquals("Kenya", saved.get("country"));
    }

    /**
     * Deposit: the test waits on the branch code, then checks that the account, branch code, bank
     * name and earlier address all reach the new row.
     */
    @Test
    public void earlierDepositIsPrefilledAndSentAgain() throws Exception {
        ContentValues earlier = new ContentValues();
        earlier.put("typeextra", "bank");
        earlier.put("bankaccountname", "Bob Smith");
        earlier.put("bankaccountnumber", "123456");
        earlier.put("bankbranch", "Main Street");
        earlier.put("bankbranchcode", "001");
        earlier.put("bankcountry", "Kenya");
        earlier.put("bankname", "City Bank");
        String id = insertEarlier(earlier);
        replies.put("/money/gettransferpreview", reply(row("Deposit 30 again?", "0", "svc-qb")));
        replies.put("/money/transfer", reply(row("pkt-quick-2", "0")));

        GeneralDialogFragmentActivity activity = openQuick("quickbank", id, R.id.bankbranchcode, "001");

        Map<String, String> saved = confirmAndWaitForRow(activity, "Deposit 30 again?", "pkt-quick-2");
        assertEquals("bank", saved.get("typeextra"));
        assertEquals("0712345678", saved.get("address"));
        assertEquals("123456", saved.get("bankaccountnumber"));
        assertEquals("001", saved.get("bankbranchcode"));
        assertEquals("City Bank", saved.get("bankname"));
    }

    /**
     * Cash delivery: the test waits on the street, then checks that contact, suburb and street
     * carry over from the earlier row.
     */
    @Test
    public void earlierDeliveryIsPrefilledAndSentAgain() throws Exception {
        ContentValues earlier = new ContentValues();
        earlier.put("typeextra", "cashdelivery");
        earlier.put("contactname", "Carol");
        earlier.put("country", "Kenya");
        earlier.put("city", "Nairobi");
        earlier.put("suburb", "Westlands");
        earlier.put("street", "Ring Road 5");
        String id = insertEarlier(earlier);
        replies.put("/money/gettransferpreview", reply(row("Deliver 30 again?", "0", "svc-qd")));
        replies.put("/money/transfer", reply(row("pkt-quick-3", "0")));

        GeneralDialogFragmentActivity activity = openQuick("quickdelivery", id, R.id.deliverystreet, "Ring Road 5");

        Map<String, String> saved = confirmAndWaitForRow(activity, "Deliver 30 again?", "pkt-quick-3");
        assertEquals("cashdelivery", saved.get("typeextra"));
        assertEquals("Carol", saved.get("contactname"));
        assertEquals("Westlands", saved.get("suburb"));
        assertEquals("Ring Road 5", saved.get("street"));
    }

    /**
     * Mobile wallet: the contact name is the only column specific to this kind, so it is the field
     * waited on.
     */
    @Test
    public void earlierMobileWalletTransferIsPrefilledAndSentAgain() throws Exception {
        ContentValues earlier = new ContentValues();
        earlier.put("typeextra", "mobilewallet");
        earlier.put("contactname", "Eve");
        String id = insertEarlier(earlier);
        replies.put("/money/gettransferpreview", reply(row("Send 30 to Eve again?", "0", "svc-qm")));
        replies.put("/money/transfer", reply(row("pkt-quick-4", "0")));

        GeneralDialogFragmentActivity activity = openQuick("quickmobile", id, R.id.recipientname, "Eve");

        Map<String, String> saved = confirmAndWaitForRow(activity, "Send 30 to Eve again?", "pkt-quick-4");
        assertEquals("mobilewallet", saved.get("typeextra"));
        assertEquals("Eve", saved.get("contactname"));
    }

    /**
     * Transfer to a user: the earlier row has no user name column. The username field is expected
     * to show 0712345678, the value of both the row's address and the address extra, so either
     * source satisfies the wait.
     */
    @Test
    public void earlierTransferToUserIsPrefilledAndSentAgain() throws Exception {
        ContentValues earlier = new ContentValues();
        earlier.put("typeextra", "otheruser");
        String id = insertEarlier(earlier);
        replies.put("/money/gettransferpreview", reply(row("Send 30 to the user again?", "0", "svc-qu")));
        replies.put("/money/transfer", reply(row("pkt-quick-5", "0")));

        GeneralDialogFragmentActivity activity = openQuick("quickotheruser", id, R.id.username, "0712345678");

        Map<String, String> saved = confirmAndWaitForRow(activity, "Send 30 to the user again?", "pkt-quick-5");
        assertEquals("otheruser", saved.get("typeextra"));
        assertEquals("30", saved.get("amount"));
    }
}
