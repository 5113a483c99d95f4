/*
 * Worker thread that submits a bank transfer for the bank fragment. It first normalises the
 * recipient phone number. It then builds a payload in which every value is AES-encrypted and
 * hex-encoded, reading most of the values straight from the fragment's input views and country
 * spinner, and posts it to the transfer endpoint. Each entry of the reply's message array is
 * copied into the fragment's transferResults, and then message 0 is sent to the handler, which
 * reads that list.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankTransferThread extends Thread {
    final Tanamoney_bankfragment bankFragment;
    private final Handler handler;
    private final String recipientPhone;

    BankTransferThread(Tanamoney_bankfragment bankFragment, String recipientPhone, Handler handler) {
        this.bankFragment=bankFragment;
        this.recipientPhone = recipientPhone;
        this.handler = handler;
    }

    @Override
    public void run() {



        String mobile = this.recipientPhone;
        String countrycode = bankFragment.defaultCountry;

        // Strips brackets, dashes and spaces so the leading-zero checks below see the first digit.
        mobile = mobile.replace("(", "").replace(")", "").replace(")", "").replace("-", "").replace(" ", "");
        // Rewrites leading zeros into international form. With default country "44", "07700
        // 900123" becomes "447700900123", and "00 1 555" becomes "1555" because the double zero is
        // simply dropped. Numbers without a leading zero, such as "+44…", pass through unchanged.
        if (mobile.startsWith("0")) {
            if (mobile.startsWith("00")) {
                mobile = mobile.replaceFirst("00", "");
            } else {
                mobile = mobile.replaceFirst("0", countrycode);
            }
        }

        // Cleared before the request so the handler never reads results left from an earlier
        // transfer.
        bankFragment.transferResults.clear();

        bankFragment.requestPayload = new JSONObject();
        // If any encryption or put throws, the payload keeps only the keys added before that
        // point, and the post below still goes ahead.
        try {
            bankFragment.requestPayload.put("user", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.username)));
            bankFragment.requestPayload.put("type", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt("bank")));
            // The views are read on this worker thread when it runs, so the values sent are the
            // field contents at that moment.
            bankFragment.requestPayload.put("amount", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.amountInput.getText().toString())));
            bankFragment.requestPayload.put("recipientphone", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(mobile)));
            bankFragment.requestPayload.put("accountname", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.accountNameInput.getText().toString())));
            bankFragment.requestPayload.put("accountnumber", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.accountNumberInput.getText().toString())));
            bankFragment.requestPayload.put("branch", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.bankBranchInput.getText().toString())));
            bankFragment.requestPayload.put("country", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.countrySpinner.getSelectedItem().toString())));
            bankFragment.requestPayload.put("bankname", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.bankNameInput.getText().toString())));


            bankFragment.requestPayload.put("serviceid", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.pendingReference)));

            bankFragment.requestPayload.put("branchcode", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.bankBranchCodeInput.getText().toString())));
        } catch (Exception ex) {
        }



        // This is the same endpoint the delivery thread uses; the encrypted type "bank" above is
        // what marks this request as a bank transfer.
        JSONObject jsonObject = bankFragment.postJson(bankFragment.getString(R.string.tana_moneytransfer), bankFragment.requestPayload);

        try {

            // A null reply or a missing message array throws here and is caught. transferResults
            // then stays empty, and the handler reports that as a connection failure.
            JSONArray dataArray = jsonObject.getJSONArray("message");
            HashMap<String, String> map;

            for (int i = 0; i < dataArray.length(); i++) {
                map = new HashMap<String, String>();

                JSONObject e = dataArray.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", e.getString("result"));
                map.put("status", e.getString("status"));

                bankFragment.transferResults.add(map);


            }

        } catch (JSONException e) {
        } catch (Exception e) {
        }
        // Sent whatever happened above, so the handler always runs and closes the progress dialog.
        handler.sendEmptyMessage(0);


    }
}
