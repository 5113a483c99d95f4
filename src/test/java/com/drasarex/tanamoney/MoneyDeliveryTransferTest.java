/*
 * Drives the cash delivery screen through every server step it makes: country list, city list for
 * the chosen country, fee, preview and transfer. It then checks the stored row column by column.
 * Each step waits on the one before, since cities are asked for only after a country is picked and
 * the confirmation appears only after the preview reply.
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

/** Cash delivery: countries, cities, fee, preview, confirm, and the delivery stored. */
@RunWith(RobolectricTestRunner.class)
public class MoneyDeliveryTransferTest extends MoneyServerTestBase {

    @Test
    public void cashDeliveryIsPreviewedConfirmedAndStored() throws Exception {
        replies.put("/money/getdeliverycountry", reply(row("Kenya", "0")));
        replies.put("/money/getdeliverycity", reply(row("Nairobi", "0")));
        replies.put("/money/getcharge", reply(row("Delivery fee: 3.00", "0")));
        replies.put("/money/gettransferpreview", reply(row("Deliver 40 to Carol?", "0", "svc-d")));
        replies.put("/money/transfer", reply(row("pkt-del-1", "0")));

        final GeneralDialogFragmentActivity activity = open("delivery", null);
        final Spinner country = (Spinner) activity.findViewById(R.id.deliverycountry);
        final Spinner city = (Spinner) activity.findViewById(R.id.deliverycity);
        // The reply holds one country, yet the spinner counts two entries, so the server's country
        // sits at index 1. Selecting it is what starts the city request.
        waitFor("countries", new Callable<Boolean>() {
            public Boolean call() { return country.getCount() == 2; }
        });
        country.setSelection(1);
        waitFor("cities", new Callable<Boolean>() {
            public Boolean call() { return city.getCount() >= 1; }
        });
        ((EditText) activity.findViewById(R.id.recipient)).setText("0712345678");
        ((EditText) activity.findViewById(R.id.recipientname)).setText("Carol");
        ((EditText) activity.findViewById(R.id.deliverysuburb)).setText("Westlands");
        ((EditText) activity.findViewById(R.id.deliverystreet)).setText("Ring Road 5");
        ((EditText) activity.findViewById(R.id.amount)).setText("40");

        // The fee comes back as a dialog of its own. The test waits for its text but never
        // dismisses it before pressing send.
        activity.findViewById(R.id.charge).performClick();
        waitForDialog("Delivery fee: 3.00");

        activity.findViewById(R.id.button2).performClick();
        // Matching the exact text also tells the two dialogs apart: the latest dialog must now
        // show the preview, not the fee.
        clickPositive(waitForDialog("Deliver 40 to Carol?"));

        waitFor("the stored delivery", new Callable<Boolean>() {
            public Boolean call() { return savedRow("pkt-del-1") != null && activity.isFinishing(); }
        });
        assertEquals(enc("svc-d"), request("/money/transfer").getString("serviceid"));
        Map<String, String> saved = savedRow("pkt-del-1");
        // The screen type "delivery" is stored as typeextra "cashdelivery". The recipient name
        // goes to contactname and the city chosen in the spinner goes to city.
        assertEquals("cashdelivery", saved.get("typeextra"));
        assertEquals("40", saved.get("amount"));
        assertEquals("0712345678", saved.get("address"));
        assertEquals("Carol", saved.get("contactname"));
        assertEquals("Nairobi", saved.get("city"));
        assertEquals("Westlands", saved.get("suburb"));
        assertEquals("Ring Road 5", saved.get("street"));
    }
}
