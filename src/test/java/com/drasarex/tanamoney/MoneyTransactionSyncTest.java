/*
 * Checks the background delivery status update. Two transfers are stored, one pending and one
 * delivered, and the server answers that the pending one is now delivered. The test then makes a
 * single direct call to syncPendingTransactions. The results are checked as soon as the call
 * returns, with no waitFor, so the call must finish its request and store the answer before
 * returning. The request must ask only about the pending packet, with the user and packet id
 * encrypted.
 */
package com.drasarex.tanamoney;

import android.content.ContentValues;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tanamoney.sync.MoneyTransactionSync;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The background job: pending transfers are asked about on the server and their delivery status stored. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransactionSyncTest extends MoneyServerTestBase {

    @Test
    public void pendingTransfersGetTheirDeliveryStatus() throws Exception {
        insertTransfer("pkt-a", "pending");
        insertTransfer("pkt-b", "delivered");
        replies.put("/money/detailsupdate", new JSONObject().put("message", new JSONArray()
                .put(new JSONObject().put("transactionid", "pkt-a").put("result", "delivered"))).toString());

        // The user name passed here is what must come back, encrypted, as the request's user
        // field.
        new MoneyTransactionSync(RuntimeEnvironment.getApplication(), "alice").syncPendingTransactions();

        assertEquals("delivered", savedRow("pkt-a").get("deliverystatus"));
        JSONObject sent = request("/money/detailsupdate");
        assertEquals(enc("alice"), sent.getString("user"));
        // Each payload entry is itself a JSON string, which is parsed again below to read its
        // transactionid.
        JSONArray payload = sent.getJSONArray("payload");
        assertEquals(1, payload.length()); // only the pending one is asked about
        assertEquals(enc("pkt-a"), new JSONObject(payload.getString(0)).getString("transactionid"));
    }

    /**
     * Writes only the columns this test needs: type money so savedRow can find the row, a packet
     * id, and a delivery status.
     */
    private static void insertTransfer(String packetId, String status) {
        ContentValues values = new ContentValues();
        values.put("type", "money");
        values.put("typeextra", "atm");
        values.put("packetid", packetId);
        values.put("deliverystatus", status);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(AggregatorContentProvider.aggregatorDetailsUri, values);
    }
}
