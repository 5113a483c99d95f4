/*
 * Worker thread that submits a cash-delivery transfer for the delivery fragment. The recipient's
 * name, phone and address parts come in through the constructor; the amount, user name and
 * reference are read from the fragment when the thread runs. The phone number is normalised with
 * the default country, and every payload value is AES-encrypted and hex-encoded. The payload goes
 * to the same transfer endpoint as bank transfers, with type "cashdelivery". Parsed results land
 * in the fragment's transferResults before message 0 is sent to the handler.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeliveryTransferThread extends Thread {

    final Tanamoney_deliveryfragment deliveryFragment;
    private final Handler handler;
    private final String city;
    private final String suburb;
    private final String recipientName;
    private final String country;
    private final String recipientPhone;
    private final String street;

    DeliveryTransferThread(Tanamoney_deliveryfragment deliveryFragment, String recipientPhone, String recipientName, String country, String city, String suburb, String street, Handler handler) {
        this.deliveryFragment=deliveryFragment;
        this.recipientPhone=recipientPhone;
        this.recipientName=recipientName;
        this.country=country;
        this.city=city;
        this.suburb=suburb;
        this.street=street;

        this.handler=handler;


    }

    @Override
    public void run() {

        String mobile = this.recipientPhone;
        String countrycode = deliveryFragment.defaultCountry;

        // Removes brackets, dashes and spaces so the prefix checks below look at the real first
        // digit.
        mobile = mobile.replace("(", "").replace(")", "").replace(")", "").replace("-", "").replace(" ", "");
        // With default country "27", "(082) 555-1234" becomes "0825551234" and then "27825551234".
        // "0044 20" becomes "4420" because a double zero is simply dropped. A number starting with
        // "+" or any digit other than 0 is left as is.
        if (mobile.startsWith("0")) {
            if (mobile.startsWith("00")) {
                mobile = mobile.replaceFirst("00", "");
            } else {
                mobile = mobile.replaceFirst("0", countrycode);
            }
        }

        // Cleared before posting so the handler cannot read results from an earlier request.
        deliveryFragment.transferResults.clear();

        deliveryFragment.requestJson = new JSONObject();
        // If encryption or a put throws, the catch keeps whatever keys were already added, and the
        // partial payload is still posted.
        try {
            deliveryFragment.requestJson.put("user", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(deliveryFragment.username)));

            deliveryFragment.requestJson.put("type", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt("cashdelivery")));
            deliveryFragment.requestJson.put("amount", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(deliveryFragment.amountField.getText().toString())));
            deliveryFragment.requestJson.put("recipientphone", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(mobile)));

            deliveryFragment.requestJson.put("recipientname", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(recipientName)));

            deliveryFragment.requestJson.put("country", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(country)));
            deliveryFragment.requestJson.put("city", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(city)));
            deliveryFragment.requestJson.put("suburb", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(suburb)));
            deliveryFragment.requestJson.put("street", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(street)));

            deliveryFragment.requestJson.put("serviceid", AesEncryptor.bytesToHex(deliveryFragment.encryptor.encrypt(deliveryFragment.reference)));

        } catch (Exception ex) {
        }

        // The encrypted type "cashdelivery" is what tells this shared transfer endpoint that the
        // request is a delivery and not a bank transfer.
        JSONObject jsonObject =  deliveryFragment.postJson(deliveryFragment.getString(R.string.tana_moneytransfer), deliveryFragment.requestJson);

        try {

            // A null reply throws here and is caught, which leaves transferResults empty.
            JSONArray dataArray = jsonObject.getJSONArray("message");
            HashMap<String, String> map;

            for (int i = 0; i < dataArray.length(); i++) {
                map = new HashMap<String, String>();

                JSONObject e = dataArray.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", e.getString("result"));
                map.put("status", e.getString("status"));

                deliveryFragment.transferResults.add(map);
            }

        } catch (JSONException e) {
        } catch (Exception e) {
        }
        // Always sent, even after a failure, so the waiting handler runs and closes the progress
        // dialog.
        handler.sendEmptyMessage(0);

    }
}
