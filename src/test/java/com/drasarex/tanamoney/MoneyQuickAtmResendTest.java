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

/** Resending an earlier ATM withdrawal: the quick screen is filled from that row, then confirmed and stored. */
@RunWith(RobolectricTestRunner.class)
public class MoneyQuickAtmResendTest extends MoneyServerTestBase {

    @Test
    public void earlierWithdrawalIsPrefilledAndSentAgain() throws Exception {
        ContentValues earlier = new ContentValues();
        earlier.put("type", "money");
        earlier.put("typeextra", "atm");
        earlier.put("packetid", "pkt-old");
        earlier.put("amount", "30");
        earlier.put("address", "0712345678");
        earlier.put("contactname", "Bob");
        earlier.put("country", "Kenya");
        earlier.put("city", "Nairobi");
        earlier.put("deliverystatus", "delivered");
        Uri row = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(AggregatorContentProvider.aggregatorDetailsUri, earlier);
        replies.put("/money/gettransferpreview", reply(row("Send 30 to Bob again?", "0", "svc-q")));
        replies.put("/money/transfer", reply(row("pkt-quick-1", "0")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralDialogFragmentActivity.class)
                .putExtra("fragtype", "money").putExtra("type", "quickatm")
                .putExtra("id", row.getLastPathSegment()).putExtra("address", "0712345678");
        final GeneralDialogFragmentActivity activity =
                Robolectric.buildActivity(GeneralDialogFragmentActivity.class, intent).setup().visible().get();
        final EditText city = (EditText) activity.findViewById(R.id.atmcity);
        waitFor("the form filled from the earlier row", new Callable<Boolean>() {
            public Boolean call() { return "Nairobi".equals(city.getText().toString()); }
        });
        assertEquals("Bob", ((EditText) activity.findViewById(R.id.recipientname)).getText().toString());
        assertEquals("30", ((EditText) activity.findViewById(R.id.amount)).getText().toString());

        activity.findViewById(R.id.button2).performClick();
        clickPositive(waitForDialog("Send 30 to Bob again?"));

        waitFor("the stored withdrawal", new Callable<Boolean>() {
            public Boolean call() { return savedRow("pkt-quick-1") != null && activity.isFinishing(); }
        });
        Map<String, String> saved = savedRow("pkt-quick-1");
        assertEquals("atm", saved.get("typeextra"));
        assertEquals("30", saved.get("amount"));
        assertEquals("Kenya", saved.get("country"));
    }
}
