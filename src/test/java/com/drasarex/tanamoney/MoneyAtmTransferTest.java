/*
 * Robolectric test of the ATM withdrawal screen, opened by the base class with type atm and driven
 * one step at a time: the country list, the city list for the chosen country, the fee, the
 * preview, then the transfer. Every server answer is queued in replies before the screen asks for
 * it, and each step waits for the screen's reaction before the next click because the requests run
 * off the main thread. At the end it checks the request fields, compared in enc form, and the row
 * saved under the reference the transfer reply returned.
 */
package com.drasarex.tanamoney;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** ATM withdrawal: countries and cities from the server, fee, preview, confirm, the transfer stored. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAtmTransferTest extends MoneyServerTestBase {

    @Test
    public void atmTransferIsPreviewedConfirmedAndStored() throws Exception {
        replies.put("/money/getatmcountry", reply(row("Kenya", "0"), row("Uganda", "0")));
        replies.put("/money/getatmcity", reply(row("Nairobi", "0"), row("Mombasa", "0")));
        replies.put("/money/getcharge", reply(row("Fee: 2.00", "0")));
        // The third value is the service id, which the confirm step must send on as serviceid.
        replies.put("/money/gettransferpreview", reply(row("Send 50 to Bob?", "0", "svc-9")));
        replies.put("/money/transfer", reply(row("pkt-atm-1", "0")));

        final GeneralDialogFragmentActivity activity = open("atm", null);
        final Spinner country = (Spinner) activity.findViewById(R.id.atmcountry);
        final Spinner city = (Spinner) activity.findViewById(R.id.atmcity);
        // Three entries: a prompt at position 0 plus the two countries from the reply.
        waitFor("countries", new Callable<Boolean>() {
            public Boolean call() { return country.getCount() == 3; }
        });
        assertEquals(activity.getString(R.string.SelectCountry), country.getItemAtPosition(0));

        // Position 1 is the first country from the reply, and choosing it sends the city request
        // for that country.
        country.setSelection(1);
        waitFor("cities", new Callable<Boolean>() {
            public Boolean call() { return city.getCount() >= 2; }
        });
        assertEquals(enc("Kenya"), request("/money/getatmcity").getString("country"));

        ((EditText) activity.findViewById(R.id.recipient)).setText("0712345678");
        ((EditText) activity.findViewById(R.id.recipientname)).setText("Bob");
        ((EditText) activity.findViewById(R.id.amount)).setText("50");

        // The fee request sends the recipient with its leading 0 replaced by a prefix, while the
        // stored row keeps the number as typed.
        activity.findViewById(R.id.charge).performClick();
        waitForDialog("Fee: 2.00");
        assertEquals(enc("254712345678"), request("/money/getcharge").getString("recipientphone"));

        // button2 asks for the preview, whose text becomes the confirm dialog. Only its positive
        // button sends the transfer.
        activity.findViewById(R.id.button2).performClick();
        MaterialDialog confirm = waitForDialog("Send 50 to Bob?");
        clickPositive(confirm);

        // Completion takes both the saved row and the activity finishing, because one can happen
        // before the other.
        waitFor("the stored transfer", new Callable<Boolean>() {
            public Boolean call() { return savedRow("pkt-atm-1") != null && activity.isFinishing(); }
        });
        assertEquals(enc("svc-9"), request("/money/transfer").getString("serviceid"));
        Map<String, String> saved = savedRow("pkt-atm-1");
        assertEquals("50", saved.get("amount"));
        assertEquals("atm", saved.get("typeextra"));
        assertEquals("0712345678", saved.get("address"));
        assertEquals("Bob", saved.get("contactname"));
        assertEquals("Kenya", saved.get("country"));
        assertEquals("Nairobi", saved.get("city"));
        assertEquals("pending", saved.get("deliverystatus"));
    }
}
