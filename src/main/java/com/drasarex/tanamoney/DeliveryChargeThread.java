package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Thread that fetches the cash delivery charge quote. */
class DeliveryChargeThread extends Thread {
    final Tanamoney_quickdeliveryfragment fragment;

    private final Handler resultHandler;

    DeliveryChargeThread(Tanamoney_quickdeliveryfragment fragment,
                         Handler handler) {
        super();
        this.fragment = fragment;
        this.resultHandler = handler;
    }

    @Override
    public void run() {
        String phone = fragment.mobileField.getText().toString();
        String defaultCountryCode = fragment.defaultCountry;
        if (phone.startsWith("0")) {
            if (phone.startsWith("00")) {
                phone = phone.replaceFirst("00", "");
            } else {
                phone = phone.replaceFirst("0", defaultCountryCode);
            }
        }
        fragment.countryItems.clear();
        fragment.requestJson = new JSONObject();
        try {
            fragment.requestJson.put("user", AesEncryptor.encrypt(fragment.transferClient.encode(fragment.username)));
            fragment.requestJson.put("type", AesEncryptor.encrypt(fragment.transferClient.encode("cashdelivery")));
            fragment.requestJson.put("amount", AesEncryptor.encrypt(fragment.transferClient.encode(fragment.amountField.getText().toString())));
            fragment.requestJson.put("recipientphone", AesEncryptor.encrypt(fragment.transferClient.encode(phone)));
            fragment.requestJson.put("recipientname", AesEncryptor.encrypt(fragment.transferClient.encode(fragment.nameField.getText().toString())));
            fragment.requestJson.put("country", AesEncryptor.encrypt(fragment.transferClient.encode(fragment.countryField.getText().toString())));
            fragment.requestJson.put("city", AesEncryptor.encrypt(fragment.transferClient.encode(fragment.cityField.getText().toString())));
            fragment.requestJson.put("suburb", AesEncryptor.encrypt(fragment.transferClient.encode(fragment.suburbField.getText().toString())));
            fragment.requestJson.put("street", AesEncryptor.encrypt(fragment.transferClient.encode(fragment.streetField.getText().toString())));
        } catch (Exception ex) {
        }
        JSONObject response = fragment.postJson(fragment.getString(R.string.tana_moneygetcharge),
                fragment.requestJson);
        try {
            JSONArray messages = response.getJSONArray("message");
            for (int index = 0; index < messages.length(); index++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject row = messages.getJSONObject(index);
                map.put("id", String.valueOf(index));
                map.put("result", row.getString("result"));
                map.put("status", row.getString("status"));
                fragment.countryItems.add(map);
            }
        } catch (JSONException ex) {
        } catch (Exception ex) {
        }
        resultHandler.sendEmptyMessage(0);
    }
}
