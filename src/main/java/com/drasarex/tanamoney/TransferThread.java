/*
 * Worker thread that submits an ATM-type transfer for Tanamoney_atmfragment. Recipient phone,
 * name, country and city come in through the constructor. User, amount and pendingReference are
 * read from the fragment. All of them are encrypted and hex-encoded into requestPayload. Rows of
 * the response's "message" array become result/status maps in transferResults, and an empty
 * message then tells the handler to process them.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TransferThread extends Thread {
    final Tanamoney_atmfragment fragment;
    private final String phone;
    private final String recipientName;
    private final String country;
    private final String city;
    private final Handler handler;

    TransferThread(Tanamoney_atmfragment fragment, String phone, String recipientName, String country, String city, final Handler handler) {
        this.fragment = fragment;
        this.phone = phone;
        this.recipientName = recipientName;
        this.country = country;
        this.city = city;
        this.handler = handler;
    }

    @Override
    public void run() {
        String countryCode = fragment.defaultCountry;
        // Strip formatting; "00" drops the international prefix, a single leading 0 becomes the country code
        String cleannumber = phone.replace("(", "").replace(")", "").replace(")", "").replace("-", "").replace(" ", "");
        // Example with defaultCountry "27": "(082) 555-0000" is stripped to "0825550000", then
        // becomes "27825550000". "00263 77" becomes "0026377", then "26377".
        if (cleannumber.startsWith("0")) {
            if (cleannumber.startsWith("00")) {
                cleannumber = cleannumber.replaceFirst("00", "");
            } else {
                cleannumber = cleannumber.replaceFirst("0", countryCode);
            }
        }


        // Cleared first so a failed call leaves transferResults empty for the handler to report.
        fragment.transferResults.clear();


        // Replaces the fragment-wide requestPayload on every run.
        fragment.requestPayload = new JSONObject();
        // If encrypting any field throws, the fields after it are left out and the request is
        // still posted.
        try {
            fragment.requestPayload.put("user", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
            fragment.requestPayload.put("type", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt("atm")));
            fragment.requestPayload.put("amount", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.amountInput.getText().toString())));
            fragment.requestPayload.put("recipientphone", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(cleannumber)));
            fragment.requestPayload.put("recipientname", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(recipientName)));
            fragment.requestPayload.put("country", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(country)));
            fragment.requestPayload.put("city", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(city)));
            // serviceid carries the reference already stored in the fragment's pendingReference.
            fragment.requestPayload.put("serviceid", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.pendingReference)));
        } catch (final Exception dE) {
        }
        // Runs on this worker thread. A null response fails at getJSONArray and is absorbed by the
        // catches.
        JSONObject json = fragment.postJson(fragment.getString(R.string.tana_moneytransfer), fragment.requestPayload);
        try {
            JSONArray jsona = json.getJSONArray("message");
            for (int i = 0; i < jsona.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject apple = jsona.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", apple.getString("result"));
                map.put("status", apple.getString("status"));
                fragment.transferResults.add(map);
            }
        } catch (final JSONException e) {
        } catch (final Exception e) {
        }
        // Sent on every path, so the handler always runs once per transfer.
        handler.sendEmptyMessage(0);
    }
}
