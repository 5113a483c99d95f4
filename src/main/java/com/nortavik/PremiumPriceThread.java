/*
 * Runs off the UI thread after PremiumPriceClickListener starts it. The request carries the
 * fragment's username, password, rewritten recipient list and messageText, but no sender id. It
 * goes to the tana_pricecheck endpoint through the fragment's postJson. Every run ends with one
 * empty message to the handler, which reads priceResults.
 */
package com.nortavik;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background price check: same number normalization as sending, but reads the "price" array into
 * priceResults.
 */
class PremiumPriceThread extends Thread {
    private final Handler handler;
    final PremiumPriceClickListener priceClickListener;

    PremiumPriceThread(final PremiumPriceClickListener listener, final Handler handler) {
        this.priceClickListener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first, so a failed request leaves priceResults empty.
        this.priceClickListener.premiumFragment.priceResults.clear();
        // split keeps any spaces, so " 0612" does not start with 0 and is sent unchanged.
        final String recipients = this.priceClickListener.premiumFragment.getRecipients();
        final String countryCode = this.priceClickListener.premiumFragment.defaultCountry;
        String destinationNumbers = "";
        final String[] contacts = recipients.split(",");
        // A leading "00" is dropped; a single leading "0" is replaced by the country code.
        for (int i = 0; i < contacts.length; ++i) {
            if (contacts[i].startsWith("0")) {
                if (contacts[i].startsWith("00")) {
                    contacts[i] = contacts[i].replaceFirst("00", "");
                } else {
                    // Example with countryCode "33": "0612" becomes "33612", while "0033612" takes
                    // the branch above and becomes "33612".
                    contacts[i] = contacts[i].replaceFirst("0", countryCode);
                }
            }
            // Commas go only between entries; for example, "33612" and "33613" give "33612,33613".
            if (i == contacts.length - 1) {
                destinationNumbers = destinationNumbers.concat(contacts[i]);
            } else {
                destinationNumbers = destinationNumbers.concat(contacts[i]).concat(",");
            }
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("user", this.priceClickListener.premiumFragment.username);
            json.put("pass", this.priceClickListener.premiumFragment.password);
            json.put("to", destinationNumbers);
            json.put("message", this.priceClickListener.premiumFragment.messageText);
        } catch (Exception ex) {
        }
        try {
            // Any failure, including a reply without a "price" array, is caught, and entries added
            // before it stay in priceResults.
            final JSONObject jsonResp = this.priceClickListener.premiumFragment.postJson(this.priceClickListener.premiumFragment.getString(R.string.tana_pricecheck), json);
            final JSONArray jsonArray = jsonResp.getJSONArray("price");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final HashMap<String, String> map = new HashMap<String, String>();
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each map holds the array index as "id" plus the reply's "result" and "status"
                // strings.
                map.put("id", String.valueOf(i));
                map.put("result", jsonObject.getString("result"));
                map.put("status", jsonObject.getString("status"));
                this.priceClickListener.premiumFragment.priceResults.add(map);
            }
        } catch (JSONException ex2) {
        } catch (Exception ex3) {
        }
        // Sent on every path, so PremiumPriceResultHandler always runs and closes the progress
        // dialog.
        this.handler.sendEmptyMessage(0);
    }
}
