/*
 * Background thread that asks the server for a preview of an ATM transfer, using the values
 * currently entered in the ATM fragment. It normalizes the recipient phone number and rebuilds the
 * fragment's requestPayload, encrypting and hex-encoding every field. It then posts the payload to
 * the preview endpoint and refills the fragment's chargeResults list from the reply's message
 * array. It finishes by sending an empty message to the handler whether or not anything succeeded,
 * so the receiver has to judge success from what chargeResults holds.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AtmPreviewThread
extends Thread {
    private final Handler handler;
    final Tanamoney_atmfragment fragment;

    AtmPreviewThread(Tanamoney_atmfragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        String strrec = this.fragment.recipientInput.getText().toString();
        String strCountry = this.fragment.defaultCountry;
        // Parentheses, dashes and spaces are stripped so that an entry such as "(012) 345-678"
        // reduces to "012345678" before the prefix rule below is applied.
        String phoneNumber = strrec.replace("(", "");
        phoneNumber = phoneNumber.replace(")", "");
        phoneNumber = phoneNumber.replace(")", "");
        phoneNumber = phoneNumber.replace("-", "");
        phoneNumber = phoneNumber.replace(" ", "");
        // Drop an international "00" prefix, or swap a leading trunk "0" for the country prefix
        if (phoneNumber.startsWith("0")) {
            // Example with defaultCountry "27": "0821234567" becomes "27821234567", while
            // "0044123" becomes "44123" with no country prefix added. Only the first match is
            // replaced in each case.
            phoneNumber = phoneNumber.startsWith("00") ? phoneNumber.replaceFirst("00", "") : phoneNumber.replaceFirst("0", strCountry);
        }
        // The list is cleared before the request so results from an earlier preview never carry
        // over. If the call or the parsing fails, the list stays empty.
        this.fragment.chargeResults.clear();
        this.fragment.requestPayload = new JSONObject();
        try {
            // Each value is encrypted with the fragment's encryptor and then hex-encoded. If any
            // step throws, the later fields are skipped, but the partly filled payload is still
            // posted below.
            this.fragment.requestPayload.put("user", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.username)));
            this.fragment.requestPayload.put("type", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt("atm")));
            this.fragment.requestPayload.put("amount", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.amountInput.getText().toString())));
            this.fragment.requestPayload.put("recipientphone", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(phoneNumber)));
            this.fragment.requestPayload.put("recipientname", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.recipientNameInput.getText().toString())));
            this.fragment.requestPayload.put("country", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.countrySpinner.getSelectedItem().toString())));
            this.fragment.requestPayload.put("city", AesEncryptor.bytesToHex(this.fragment.encryptor.encrypt(this.fragment.citySpinner.getSelectedItem().toString())));
        }
        catch (Exception e) {
        }
        JSONObject json = this.fragment.postJson(this.fragment.getString(R.string.tana_moneygettransferpreview), this.fragment.requestPayload);
        try {
            // Each element becomes a map whose id is its index as text, so the first item is "0".
            // An element missing result, status or serviceid throws, which ends the loop with only
            // the earlier items kept.
            JSONArray message = json.getJSONArray("message");
            for (int i = 0; i < message.length(); ++i) {
                HashMap<String, String> resultMap = new HashMap<String, String>();
                JSONObject item = message.getJSONObject(i);
                resultMap.put("id", String.valueOf(i));
                resultMap.put("result", item.getString("result"));
                resultMap.put("status", item.getString("status"));
                resultMap.put("serviceid", item.getString("serviceid"));
                this.fragment.chargeResults.add(resultMap);
            }
        }
        catch (JSONException e) {
        }
        catch (Exception exception) {
        }
        // This line is reached after both try blocks whatever they caught, so the handler is
        // notified even when the request or the parsing failed.
        this.handler.sendEmptyMessage(0);
    }
}
