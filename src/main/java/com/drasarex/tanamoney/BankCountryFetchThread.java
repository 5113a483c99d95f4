/*
 * Worker thread that loads the list of bank countries for the bank fragment. It encrypts the user
 * name and the request type "bank", posts them to the country endpoint through the fragment's
 * postJson, and copies each entry of the reply's message array into the fragment's countryList. It
 * then sends message 0 to the handler, which reads that list.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankCountryFetchThread extends Thread {
    private final Handler handler;
    final Tanamoney_bankfragment bankFragment;

    BankCountryFetchThread(Tanamoney_bankfragment bankFragment, Handler handler) {
        this.bankFragment=bankFragment;
        this.handler = handler;
    }

    @Override
    public void run() {

        // Cleared first so a repeated fetch replaces the earlier entries instead of appending to
        // them.
        bankFragment.countryList.clear();

        bankFragment.requestPayload = new JSONObject();
        try {
            bankFragment.requestPayload.put("user", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(bankFragment.username)));
            bankFragment.requestPayload.put("type", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt("bank")));
        } catch (Exception ex) {
        }

        JSONObject jsonObject = bankFragment.postJson(bankFragment.getString(R.string.tana_moneygetbankcountry), bankFragment.requestPayload);

        try {

            JSONArray dataArray = jsonObject.getJSONArray("message");
                HashMap<String, String> map;

            for (int i = 0; i < dataArray.length(); i++) {
                map = new HashMap<String, String>();

                JSONObject e = dataArray.getJSONObject(i);
                // The id is the entry's position in the reply, such as "0" for the first entry,
                // and not a value sent by the server.
                map.put("id", String.valueOf(i));
                map.put("result", e.getString("result"));
                map.put("status", e.getString("status"));
                bankFragment.countryList.add(map);
        }
        }

        catch (JSONException e) {
        } catch (Exception e) {
        }

        // Sent even when the post or the parse fails, because a null reply makes getJSONArray
        // throw inside the try above. The handler therefore always runs and may find an empty or
        // partial list.
        handler.sendEmptyMessage(0);

    }
}
