/*
 * Background thread that requests a transfer preview for a mobile-wallet payment, using the quick
 * mobile fragment's amount, mobile and name fields. It sends the same encrypted payload fields as
 * QuickMobileChargeThread, but to the preview endpoint, and each returned item also carries a
 * serviceid. The results replace the fragment's chargeResults. An empty message to the handler
 * marks the end of the run whether or not the call succeeded.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuickMobilePreviewThread
extends Thread {
    private final Handler handler;
    final Tanamoney_quickmobilefragment fragment;

    QuickMobilePreviewThread(Tanamoney_quickmobilefragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        String phoneNumber = this.fragment.mobileField.getText().toString().replace(" ", "");
        String countryCode = this.fragment.defaultCountry;
        // Drop an international "00" prefix, or swap a leading trunk "0" for the country prefix
        if (phoneNumber.startsWith("0")) {
            // With defaultCountry "27", "0821234567" becomes "27821234567", while "0044123"
            // becomes "44123".
            phoneNumber = phoneNumber.startsWith("00") ? phoneNumber.replaceFirst("00", "") : phoneNumber.replaceFirst("0", countryCode);
        }
        // The list is cleared so an empty list after the run reliably signals that nothing came
        // back.
        this.fragment.chargeResults.clear();
        this.fragment.requestJson = new JSONObject();
        try {
            this.fragment.requestJson.put("user", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.username)));
            this.fragment.requestJson.put("type", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt("mobilewallet")));
            this.fragment.requestJson.put("amount", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.amountField.getText().toString())));
            this.fragment.requestJson.put("mobile", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(phoneNumber)));
            this.fragment.requestJson.put("recipientname", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.nameField.getText().toString())));
        }
        catch (Exception e) {
        }
        // If the payload was only partly built because encryption threw, it is still posted here.
        JSONObject json = this.fragment.postJson(this.fragment.getString(R.string.tana_moneygettransferpreview), this.fragment.requestJson);
        try {
            JSONArray message = json.getJSONArray("message");
            for (int i = 0; i < message.length(); ++i) {
                HashMap<String, String> resultMap = new HashMap<String, String>();
                JSONObject item = message.getJSONObject(i);
                resultMap.put("id", String.valueOf(i));
                resultMap.put("result", item.getString("result"));
                resultMap.put("status", item.getString("status"));
                // serviceid is required: an item without it throws, which stops the loop and keeps
                // only the earlier items. QuickMobileChargeResultHandler copies this value into
                // the fragment when the status is "0".
                resultMap.put("serviceid", item.getString("serviceid"));
                this.fragment.chargeResults.add(resultMap);
            }
        }
        catch (JSONException e) {
        }
        catch (Exception exception) {
        }
        this.handler.sendEmptyMessage(0);
    }
}
