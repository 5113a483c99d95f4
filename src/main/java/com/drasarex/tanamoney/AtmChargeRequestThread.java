/*
 * Runs off the UI thread to ask the server what an ATM payout will cost. It reads the recipient
 * number, amount and name, plus the selected country and city, from the owning fragment, and
 * normalises the number. It then encrypts every field as hex into owner.requestPayload and posts
 * it to the tana_moneygetcharge endpoint. Each entry of the reply's "message" array becomes a map
 * in owner.chargeResults. Message 0 always goes to the handler at the end, so the receiving side
 * can inspect that list, where an empty list means no usable reply.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;
import com.drasarex.tana.AesEncryptor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AtmChargeRequestThread extends Thread {


    final Tanamoney_atmfragment owner;
    private final Handler handler;

    AtmChargeRequestThread(Tanamoney_atmfragment tanamoney_atmfragment, Handler handler) {

        owner = tanamoney_atmfragment;
        this.handler = handler;
    }

    @Override
    public void run() {

        String uphone = owner.recipientInput.getText().toString();
        String ucount = owner.defaultCountry;

        //clean the number
        uphone = uphone.replace("(", "");
        uphone = uphone.replace(")", "");
        uphone = uphone.replace(")", "");
        uphone = uphone.replace("-", "");
        uphone = uphone.replace(" ", "");

        // A single leading 0 becomes the default country code, e.g. with ucount "44", "07123"
        // becomes "447123". A leading "00" is only dropped, so "00447123" becomes "447123".
        if (uphone.startsWith("0")) {
            //change the leading 0 to a country code

            if (uphone.startsWith("00")) {
                uphone = uphone.replaceFirst("00", "");

            } else {


                uphone = uphone.replaceFirst("0", ucount);
            }

        }

        // Cleared before the request so a failed call leaves the list empty instead of holding a
        // previous reply.
        owner.chargeResults.clear();
        owner.requestPayload = new JSONObject();

        try {

            //encrypt, convert bytes to hex string
            owner.requestPayload.put("user", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.username)));
            owner.requestPayload.put("type", AesEncryptor.bytesToHex(owner.encryptor.encrypt("atm")));
            owner.requestPayload.put("amount", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.amountInput.getText().toString())));
            owner.requestPayload.put("recipientphone", AesEncryptor.bytesToHex(owner.encryptor.encrypt(uphone)));
            owner.requestPayload.put("recipientname", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.recipientNameInput.getText().toString())));
            owner.requestPayload.put("country", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.countrySpinner.getSelectedItem().toString())));
            owner.requestPayload.put("city", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.citySpinner.getSelectedItem().toString())));


        } catch (Exception ex) {

        }

        JSONObject json = owner.postJson(owner.getString(R.string.tana_moneygetcharge), owner.requestPayload);
        try {
            // A null reply or one without a "message" array throws here; both are caught, leaving
            // chargeResults empty or partly filled.
            JSONArray updates = json.getJSONArray("message");


            for (int i = 0; i < updates.length(); i++) {

                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject e = updates.getJSONObject(i);

                map.put("id", String.valueOf(i));
                map.put("result", e.getString("result"));
                map.put("status", e.getString("status"));

                owner.chargeResults.add(map);

            }

        } catch (JSONException e) {
        } catch (Exception e) {
        }

        handler.sendEmptyMessage(0);
    }
}
