/*
 * Background thread that submits a cash-delivery money transfer for the quick delivery fragment.
 * The recipient phone, name, country, city, suburb and street come in through the constructor. The
 * user, amount, service id and country prefix are read from the fragment when the thread runs. It
 * rebuilds the fragment's requestJson with each field encrypted and hex-encoded, posts it to the
 * transfer endpoint and fills transferResults from the reply's message array. It always ends by
 * sending an empty message to the handler.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CashDeliveryRequestThread
extends Thread {
    private final String recipientPhone;
    private final String recipientName;
    private final String country;
    private final String city;
    private final Handler handler;
    private final String suburb;
    private final String street;
    final Tanamoney_quickdeliveryfragment fragment;

    CashDeliveryRequestThread(Tanamoney_quickdeliveryfragment fragment, String recipientPhone, String recipientName, String country, String city, String suburb, String street, Handler handler) {
        this.fragment = fragment;
        this.recipientPhone = recipientPhone;
        this.recipientName = recipientName;
        this.country = country;
        this.city = city;
        this.suburb = suburb;
        this.street = street;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Only spaces are removed here, so a number entered with dashes or parentheses is sent
        // with those characters intact.
        String recipientMobile = this.recipientPhone.replace(" ", "");
        String countryCode = this.fragment.defaultCountry;
        // Drop an international "00" prefix, or swap a leading trunk "0" for the country prefix
        if (recipientMobile.startsWith("0")) {
            // With defaultCountry "27", "0821234567" becomes "27821234567", while "0044123" loses
            // only its leading "00" and becomes "44123".
            recipientMobile = recipientMobile.startsWith("00") ? recipientMobile.replaceFirst("00", "") : recipientMobile.replaceFirst("0", countryCode);
        }
        // The list is emptied first so that a failed call leaves an empty list rather than results
        // from an earlier transfer.
        this.fragment.transferResults.clear();
        this.fragment.requestJson = new JSONObject();
        // If encrypting any field throws, the remaining fields are left out, but the partial
        // payload is still posted below.
        try {
            this.fragment.requestJson.put("user", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.username)));
            this.fragment.requestJson.put("type", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt("cashdelivery")));
            this.fragment.requestJson.put("amount", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.amountField.getText().toString())));
            this.fragment.requestJson.put("recipientphone", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(recipientMobile)));
            this.fragment.requestJson.put("recipientname", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.recipientName)));
            this.fragment.requestJson.put("country", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.country)));
            this.fragment.requestJson.put("city", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.city)));
            this.fragment.requestJson.put("suburb", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.suburb)));
            this.fragment.requestJson.put("street", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.street)));
            // The value sent is whatever serviceId the fragment holds at the moment the thread
            // runs.
            this.fragment.requestJson.put("serviceid", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.serviceId)));
        }
        catch (Exception e) {
            // empty catch block
        }
        JSONObject jsonResult = this.fragment.postJson(this.fragment.getString(R.string.tana_moneytransfer), this.fragment.requestJson);
        try {
            // Unlike the preview threads, only result and status are kept for each element, and id
            // is the element's index as text. A missing key throws and ends the loop early.
            JSONArray message = jsonResult.getJSONArray("message");
            for (int i = 0; i < message.length(); ++i) {
                HashMap<String, String> resultMap = new HashMap<String, String>();
                JSONObject item = message.getJSONObject(i);
                resultMap.put("id", String.valueOf(i));
                resultMap.put("result", item.getString("result"));
                resultMap.put("status", item.getString("status"));
                this.fragment.transferResults.add(resultMap);
            }
        }
        catch (JSONException e) {
            // empty catch block
        }
        catch (Exception e) {
            // empty catch block
        }
        // The empty message is sent after every outcome, so the receiver must treat an empty
        // transferResults list as a failure.
        this.handler.sendEmptyMessage(0);
    }
}
