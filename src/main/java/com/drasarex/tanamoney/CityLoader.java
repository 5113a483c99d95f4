/*
 * Worker thread that asks the server for the delivery cities of the country selected in
 * countrySpinner. The request carries the user, type "cashdelivery" and the country, each
 * encrypted and hex-encoded. Each returned row becomes a result/status map in cityList. An empty
 * message then wakes the handler passed in.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityLoader extends Thread {
    final Tanamoney_deliveryfragment fragment;
    private final Handler handler;

    CityLoader(final Tanamoney_deliveryfragment f, final Handler handler) {
        fragment = f;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first so a failed request leaves the list empty, which CityHandler reports as a
        // connection error.
        fragment.cityList.clear();
        String selectedCountry = "";

        fragment.requestJson = new JSONObject();

        // With no selection, getSelectedItem returns null and toString throws. The catch keeps
        // selectedCountry as an empty string, and the request still goes out.
        try {
            selectedCountry = fragment.countrySpinner.getSelectedItem().toString();
        } catch (final Exception dE) {
        }
        try {
            fragment.requestJson.put("user", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
            fragment.requestJson.put("type", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt("cashdelivery")));
            fragment.requestJson.put("country", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(selectedCountry)));
        } catch (final Exception e) {
        }
        JSONObject json = fragment.postJson(fragment.getString(R.string.tana_moneygetdeliverycity), fragment.requestJson);
        try {
            JSONArray jsona = json.getJSONArray("message");
            for (int i = 0; i < jsona.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject apple = jsona.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", apple.getString("result"));
                map.put("status", apple.getString("status"));
                fragment.cityList.add(map);

            }
        } catch (final JSONException e) {
        } catch (final Exception e) {
        }

        // Always sent, including after parsing errors, so the handler runs once per load.
        handler.sendEmptyMessage(0);

    }
}
