/*
 * Background request for a transfer preview of a quick ATM payout. It builds the same encrypted
 * hex payload as the charge request and posts it via owner.postRequest to the
 * tana_moneygettransferpreview endpoint. The recipient is normalised first by stripping spaces,
 * expanding a leading 0 or dropping a leading 00. Each reply entry in "message" is copied into
 * owner.chargeResults with its result, status and serviceid, and message 0 is always sent to the
 * handler when done.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;
import com.drasarex.tana.AesEncryptor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuickAtmTransferPreviewRequestThread extends Thread {


    final Tanamoney_quickatmfragment owner;
    private final Handler handler;

    QuickAtmTransferPreviewRequestThread(Tanamoney_quickatmfragment tanamoney_quickatmfragment,
                                         Handler handler) {

        owner = tanamoney_quickatmfragment;
        this.handler = handler;
    }

    @Override
    public void run() {

        String uphone = owner.recipientField.getText().toString();
        uphone = uphone.replace(" ", "");
        String ucount = owner.defaultCountry;

        if (uphone.startsWith("0")) {
            //change the leading 0 to a country code

            if (uphone.startsWith("00")) {
                uphone = uphone.replaceFirst("00", "");

            } else {


                // With ucount "44", "0712" becomes "44712"; only the first 0 is replaced, so
                // "07012" becomes "447012".
                uphone = uphone.replaceFirst("0", ucount);
            }

        }

        // owner.chargeResults is shared with the charge request, so it is cleared first, and an
        // empty list afterwards signals that no reply was parsed.
        owner.chargeResults.clear();
        owner.requestJson = new JSONObject();

        try {

            //encrypt, convert bytes to hex string
            owner.requestJson.put("user", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.username)));
            owner.requestJson.put("type", AesEncryptor.bytesToHex(owner.encryptor.encrypt("atm")));
            owner.requestJson.put("amount", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.amountField.getText().toString())));
            owner.requestJson.put("recipientphone", AesEncryptor.bytesToHex(owner.encryptor.encrypt(uphone)));
            owner.requestJson.put("recipientname", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.recipientNameField.getText().toString())));
            owner.requestJson.put("country", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.countryField.getText().toString())));
            owner.requestJson.put("city", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.cityField.getText().toString())));


        } catch (Exception ex) {

        }

        JSONObject json = owner.postRequest(owner.getString(R.string.tana_moneygettransferpreview), owner.requestJson);
        try {
            JSONArray updates = json.getJSONArray("message");


            for (int i = 0; i < updates.length(); i++) {

                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject e = updates.getJSONObject(i);

                map.put("id", String.valueOf(i));
                map.put("result", e.getString("result"));
                map.put("status", e.getString("status"));
                // serviceid must be present: an entry without it makes getString throw, which ends
                // the loop and leaves only the earlier entries in the list.
                map.put("serviceid", e.getString("serviceid"));

                owner.chargeResults.add(map);

            }

        } catch (JSONException e) {
        } catch (Exception e) {
        }

        handler.sendEmptyMessage(0);
    }
}
