/*
 * Asks the server for a transfer preview of a cash delivery from a worker thread. It normalises
 * the recipient phone and rebuilds fragment.requestJson with each field encrypted and hex-encoded.
 * It posts that to the preview URL and copies result, status and serviceid of every message row
 * into fragment.chargeResults before messaging the handler. The handler reads that shared list, so
 * it must act only on this thread's message.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Thread that fetches the delivery transfer preview (result and service id). */
class DeliveryPreviewThread extends Thread {
    final Tanamoney_quickdeliveryfragment fragment;

    private final Handler resultHandler;

    DeliveryPreviewThread(Tanamoney_quickdeliveryfragment fragment,
                          Handler handler) {
        super();
        this.fragment = fragment;
        this.resultHandler = handler;
    }

    @Override
    public void run() {
        // All spaces are removed before the prefix check, so "082 123 4567" becomes "0821234567"
        // and still gets its country code.
        String phone = fragment.mobileField.getText().toString().replace(" ", "");
        String defaultCountryCode = fragment.defaultCountry;
        // A single leading 0 is replaced by defaultCountry, so 0821234567 with 27 gives
        // 27821234567. A leading 00 is dropped, so 0044207 becomes 44207. Anything else is sent as
        // typed.
        if (phone.startsWith("0")) {
            if (phone.startsWith("00")) {
                phone = phone.replaceFirst("00", "");
            } else {
                phone = phone.replaceFirst("0", defaultCountryCode);
            }
        }
        // Emptied first so that rows from an earlier quote cannot reach the handler.
        fragment.chargeResults.clear();
        fragment.requestJson = new JSONObject();
        try {
            fragment.requestJson.put("user", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
            fragment.requestJson.put("type", AesEncryptor.bytesToHex(fragment.encryptor.encrypt("cashdelivery")));
            fragment.requestJson.put("amount", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.amountField.getText().toString())));
            fragment.requestJson.put("recipientphone", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(phone)));
            fragment.requestJson.put("recipientname", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.nameField.getText().toString())));
            fragment.requestJson.put("country", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.countryField.getText().toString())));
            fragment.requestJson.put("city", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.cityField.getText().toString())));
            fragment.requestJson.put("suburb", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.suburbField.getText().toString())));
            fragment.requestJson.put("street", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.streetField.getText().toString())));
        } catch (Exception e) {
            // A failure here leaves the later keys out of the request, which is still posted.
            e.printStackTrace();
        }
        JSONObject response = fragment.postJson(fragment.getString(R.string.tana_moneygettransferpreview),
                fragment.requestJson);
        try {
            JSONArray messages = response.getJSONArray("message");
            for (int index = 0; index < messages.length(); index++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject row = messages.getJSONObject(index);
                map.put("id", String.valueOf(index));
                map.put("result", row.getString("result"));
                map.put("status", row.getString("status"));
                // A row without serviceid throws, which ends the loop and keeps only the rows
                // before it.
                map.put("serviceid", row.getString("serviceid"));
                fragment.chargeResults.add(map);
            }
        } catch (JSONException ex) {
        } catch (Exception ex) {
        }
        // Always sent, even after parse failures, so the progress dialog is dismissed.
        resultHandler.sendEmptyMessage(0);
    }
}
