/*
 * Sends a bank transfer request from a worker thread and passes the parsed reply to the handler.
 * run() normalises the recipient phone and rebuilds fragment.requestJson with every field
 * encrypted and hex-encoded, fragment.serviceId included. It posts that to the transfer URL and
 * copies each message row into fragment.transferResults. The handler must read that shared list
 * only after the empty message at the end, because this thread clears and refills it.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the bank transfer request and hands the parsed result to the handler.
 */
class QuickBankTransferThread extends Thread {
    final Tanamoney_quickbankfragment fragment;

    /**
     * Phone number as entered; run() strips its spaces and adds the country code.
     */
    private final String recipientPhone;
    private final Handler resultHandler;

    QuickBankTransferThread(Tanamoney_quickbankfragment fragment, String recipientPhone, Handler resultHandler) {
        super();
        this.fragment = fragment;
        this.recipientPhone = recipientPhone;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        String normalizedPhone = recipientPhone.replace(" ", "");
        String defaultCountry = fragment.defaultCountry;

        // Same rule as the delivery threads, with the branches swapped. With defaultCountry 27,
        // 0821234567 becomes 27821234567, and 0027821234567 also becomes 27821234567. A number
        // without a leading 0 stays as it is.
        if (normalizedPhone.startsWith("0")) {
            if (!normalizedPhone.startsWith("00")) {
                normalizedPhone = normalizedPhone.replaceFirst("0", defaultCountry);
            } else {
                normalizedPhone = normalizedPhone.replaceFirst("00", "");
            }
        }

        // Cleared before the POST, so an empty list after it means no rows were parsed.
        fragment.transferResults.clear();
        fragment.requestJson = new JSONObject();

        try {
            fragment.requestJson.put("user", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
            fragment.requestJson.put("type", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt("bank")));
            fragment.requestJson.put("amount", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.amountField.getText().toString())));
            fragment.requestJson.put("recipientphone", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(normalizedPhone)));
            fragment.requestJson.put("accountname", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.accountNameField.getText().toString())));
            fragment.requestJson.put("accountnumber", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.accountNumberField.getText().toString())));
            fragment.requestJson.put("branch", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.bankBranchField.getText().toString())));
            fragment.requestJson.put("branchcode", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.bankBranchCodeField.getText().toString())));
            fragment.requestJson.put("country", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.countryField.getText().toString())));
            fragment.requestJson.put("bankname", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.bankNameField.getText().toString())));
            // If any encrypt or put above throws, this key and the later ones are skipped, and the
            // partial request is still posted.
            fragment.requestJson.put("serviceid", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.serviceId)));
        } catch (Exception ignored) {
        }

        JSONObject responseJson = fragment.postRequest(fragment.getString(R.string.tana_moneytransfer), fragment.requestJson);
        try {
            // A null response or a missing key throws into the catches, keeping only the rows
            // added before it.
            JSONArray messageArray = responseJson.getJSONArray("message");
            for (int index = 0; index < messageArray.length(); index++) {
                HashMap<String, String> entry = new HashMap<>();
                JSONObject jsonObject = messageArray.getJSONObject(index);
                entry.put("id", String.valueOf(index));
                entry.put("result", jsonObject.getString("result"));
                entry.put("status", jsonObject.getString("status"));
                fragment.transferResults.add(entry);
            }
        } catch (JSONException ignored) {
        } catch (Exception ignored) {
        }

        // Sent on every path, so the handler always runs and cancels its progress dialog.
        resultHandler.sendEmptyMessage(0);
    }
}
