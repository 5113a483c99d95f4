/*
 * Worker thread that fetches the delivery countries for the current user, with a request of type
 * "cashdelivery" whose fields are encrypted and hex-encoded. Each row of the response's "message"
 * array becomes a map with an index id, result text and status, appended to deliveryCountries. An
 * empty message then lets the handler build the country spinner.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CountryLoader extends Thread {
    final Tanamoney_deliveryfragment fragment;
    private final Handler handler;

    CountryLoader(Tanamoney_deliveryfragment f, final Handler handler) {
            this.fragment = f;
        this.handler = handler;
    }

    @Override
    public void run() {

        // Cleared first so the list holds only this response. FormFillRunnable also reads this
        // list to find the saved country's index.
        fragment.deliveryCountries.clear();


        fragment.requestJson = new JSONObject();
        try {
            fragment.requestJson.put("user", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
            fragment.requestJson.put("type", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt("cashdelivery")));
        } catch (final Exception e) {
        }

        // A null response or one without a "message" array throws below. Then deliveryCountries
        // stays empty and CountryHandler shows the connection error.
        JSONObject json = fragment.postJson(fragment.getString(R.string.tana_moneygetdeliverycountry), fragment.requestJson);
        try {
            JSONArray jsona = json.getJSONArray("message");
            for (int i = 0; i < jsona.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject apple = jsona.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", apple.getString("result"));
                map.put("status", apple.getString("status"));
                fragment.deliveryCountries.add(map);

            }

        } catch (final JSONException e) {
        } catch (final Exception e) {
        }

        // Sent unconditionally so the handler always runs once per load.
        handler.sendEmptyMessage(0);

    }
}
