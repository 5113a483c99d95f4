/*
 * Worker thread that sends the delivery form to the transfer-preview endpoint. It normalises the
 * recipient number and builds requestJson, with each form field encrypted and hex-encoded. Each
 * row of the response's "message" array becomes a map in chargeResults with an index id, result,
 * status and serviceid. Unlike ChargeLoader it keeps serviceid, the key ChargeHandler stores as
 * the fragment's reference. An empty message always follows to wake the handler.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PreviewLoader extends Thread {
    final Tanamoney_deliveryfragment fragment;
    private final Handler handler;

    PreviewLoader(Tanamoney_deliveryfragment f, final Handler handler) {
        fragment = f;
        this.handler = handler;
    }

    @Override
    public void run() {
        String recipientPhone = fragment.recipientField.getText().toString();
        String countryCode = fragment.defaultCountry;
        // Strip formatting; "00" drops the international prefix, a single leading 0 becomes the country code
        String cleannumber = recipientPhone.replace("(", "").replace(")", "").replace(")", "").replace("-", "").replace(" ", "");
        // Example with defaultCountry "254": "0712 345678" loses its space to give "0712345678",
        // which becomes "254712345678". A leading "00", as in "00447", is simply dropped, giving
        // "447".
        if (cleannumber.startsWith("0")) {
            if (cleannumber.startsWith("00")) {
                cleannumber = cleannumber.replaceFirst("00", "");
            } else {
                cleannumber = cleannumber.replaceFirst("0", countryCode);
            }
        }


        // chargeResults is shared with ChargeLoader, so it is cleared here to drop rows from the
        // previous request.
        fragment.chargeResults.clear();


        fragment.requestJson = new JSONObject();
        // Fields are encrypted one by one. If one throws, the trace is printed and the request
        // still goes out with only the fields added before it.
        try {
            fragment.requestJson.put("user", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
            fragment.requestJson.put("type", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt("cashdelivery")));
            fragment.requestJson.put("amount", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.amountField.getText().toString())));
            fragment.requestJson.put("recipientphone", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(cleannumber)));
            fragment.requestJson.put("recipientname", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.recipientNameField.getText().toString())));
            fragment.requestJson.put("country", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.countrySpinner.getSelectedItem().toString())));
            fragment.requestJson.put("city", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.citySpinner.getSelectedItem().toString())));
            fragment.requestJson.put("suburb", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.suburbField.getText().toString())));
            fragment.requestJson.put("street", com.drasarex.tana.AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.streetField.getText().toString())));
        } catch (final Exception e) {
            e.printStackTrace();
        }


        // Runs on this worker thread. A null response fails at getJSONArray, and the catches leave
        // chargeResults empty.
        JSONObject json = fragment.postJson(fragment.getString(R.string.tana_moneygettransferpreview), fragment.requestJson);

        try {
            JSONArray jsona = json.getJSONArray("message");
            for (int i = 0; i < jsona.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject apple = jsona.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", apple.getString("result"));
                map.put("status", apple.getString("status"));
                // A row missing result, status or serviceid throws in getString and ends the loop;
                // rows already added stay in the list.
                map.put("serviceid", apple.getString("serviceid"));
                fragment.chargeResults.add(map);
            }

        } catch (final JSONException e) {
        } catch (final Exception e) {
        }

        // Always sent, so the handler runs even when the preview failed.
        handler.sendEmptyMessage(0);
    }
}
