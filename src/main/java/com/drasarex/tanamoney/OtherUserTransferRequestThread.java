/*
 * Runs off the UI thread to send a money transfer to another user. It reads the recipient and
 * amount from the fragment and rewrites the recipient as an international number only when it
 * looks like a phone number. It then encrypts user, type, amount, recipient and owner.serviceId as
 * hex into owner.requestJson and posts that to the tana_moneytransfer endpoint. Each element of
 * the reply's "message" array is copied into owner.transferResults, and message 0 is always sent
 * afterwards so the receiving handler can read the list.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;
import com.drasarex.tana.AesEncryptor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OtherUserTransferRequestThread extends Thread {


    final Tanamoney_otheruserfragment owner;

    private final Handler handler;

    OtherUserTransferRequestThread(Tanamoney_otheruserfragment tanamoney_otheruserfragment, Handler handler) {

        owner = tanamoney_otheruserfragment;
        this.handler = handler;
    }

    @Override
    public void run() {

        String uphone = owner.recipientInput.getText().toString();
        String ucount = owner.defaultCountry;

        boolean numberCheck;
        // Only input made entirely of digits, commas and '+' counts as a phone number. Anything
        // else, such as "user_1", skips all rewriting and is sent as typed, while "07123" gets the
        // country-code rewrite below.
        numberCheck = uphone.matches("^[0-9,\\+]+$");

        if (numberCheck) {

            uphone = uphone.replace("(", "");
            uphone = uphone.replace(")", "");
            uphone = uphone.replace(")", "");
            uphone = uphone.replace("-", "");
            uphone = uphone.replace(" ", "");

            if (uphone.startsWith("0")) {
                //change the leading 0 to a country code

                if (uphone.startsWith("00")) {
                    uphone = uphone.replaceFirst("00", "");

                } else {


                    uphone = uphone.replaceFirst("0", ucount);
                }

            }

        }

        // Cleared first, so an unreachable server or an unparseable reply leaves the list empty
        // for the handler to detect.
        owner.transferResults.clear();
        owner.requestJson = new JSONObject();

        try {

            //encrypt, convert bytes to hex string
            owner.requestJson.put("user", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.username)));
            owner.requestJson.put("type", AesEncryptor.bytesToHex(owner.encryptor.encrypt("otheruser")));
            owner.requestJson.put("amount", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.amountInput.getText().toString())));
            // The recipient goes under the tanausername key whether or not it was treated as a
            // phone number.
            owner.requestJson.put("tanausername", AesEncryptor.bytesToHex(owner.encryptor.encrypt(uphone)));
            owner.requestJson.put("serviceid", AesEncryptor.bytesToHex(owner.encryptor.encrypt(owner.serviceId)));


        } catch (Exception ex) {

        }

        JSONObject json = owner.postJson(owner.getString(R.string.tana_moneytransfer), owner.requestJson);

        try {
            JSONArray updates = json.getJSONArray("message");

            for (int i = 0; i < updates.length(); i++) {

                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject e = updates.getJSONObject(i);


                map.put("id", String.valueOf(i));
                map.put("result", e.getString("result"));
                map.put("status", e.getString("status"));

                owner.transferResults.add(map);

            }

        } catch (JSONException e) {
        } catch (Exception e) {
        }

        handler.sendEmptyMessage(0);
    }
}
