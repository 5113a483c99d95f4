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

        mobile = mobile.replace("(", "").replace(")", "").replace(")", "").replace("-", "").replace(" ", "");
        if (mobile.startsWith("0")) {
            if (mobile.startsWith("00")) {
                mobile = mobile.replaceFirst("00", "");
            } else {
                mobile = mobile.replaceFirst("0", countrycode);
            }
        }

        bankFragment.countryList.clear();

        bankFragment.requestPayload = new JSONObject();
        try {
            bankFragment.requestPayload.put("user", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.username)));
            bankFragment.requestPayload.put("type", AesEncryptor.encrypt(bankFragment.accountHelper.encode("bank")));
            bankFragment.requestPayload.put("amount", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.amountInput.getText().toString())));
            bankFragment.requestPayload.put("recipientphone", AesEncryptor.encrypt(bankFragment.accountHelper.encode(mobile)));
            bankFragment.requestPayload.put("accountname", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.accountNameInput.getText().toString())));
            bankFragment.requestPayload.put("accountnumber", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.accountNumberInput.getText().toString())));
            bankFragment.requestPayload.put("branch", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.bankBranchInput.getText().toString())));
            bankFragment.requestPayload.put("country", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.countrySpinner.getSelectedItem().toString())));
            bankFragment.requestPayload.put("bankname", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.bankNameInput.getText().toString())));


            bankFragment.requestPayload.put("serviceid", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.pendingReference)));

            bankFragment.requestPayload.put("branchcode", AesEncryptor.encrypt(bankFragment.accountHelper.encode(bankFragment.bankBranchCodeInput.getText().toString())));
        } catch (Exception ex) {
        }



        JSONObject jsonObject = bankFragment.postJson(bankFragment.getString(R.string.tana_moneytransfer), bankFragment.requestPayload);

        try {

            JSONArray dataArray = jsonObject.getJSONArray("message");
            HashMap<String, String> map;

            for (int i = 0; i < dataArray.length(); i++) {
                map = new HashMap<String, String>();

                JSONObject e = dataArray.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", e.getString("result"));
                map.put("status", e.getString("status"));

                bankFragment.countryList.add(map);


            }

        } catch (JSONException e) {
        } catch (Exception e) {
        }
        handler.sendEmptyMessage(0);


    }
}
