/*
 * Started by PremiumSendClickListener once its checks pass. It reports back only through
 * sendResults and a single empty message to its handler. The request carries the fragment's
 * username, password, rewritten recipients, messageText and the sender id read from the spinner.
 * It goes to the tana_sendsms endpoint.
 */
package com.nortavik;

import android.os.Handler;
import android.widget.Spinner;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background send: normalizes recipient numbers, posts the JSON request, and records reply entries
 * in sendResults.
 */
class PremiumSendThread extends Thread {
    private final Handler handler;
    private final Spinner senderSpinner;
    final PremiumSendClickListener sendClickListener;

    PremiumSendThread(final PremiumSendClickListener listener, final Spinner senderSpinner, final Handler handler) {
        this.sendClickListener = listener;
        this.senderSpinner = senderSpinner;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first, so when the request fails no stale entries remain and the handler takes
        // its connection-failure path.
        this.sendClickListener.premiumFragment.sendResults.clear();
        final String recipients = this.sendClickListener.premiumFragment.getRecipients();
        // The click listener already checked the selection; it is read again here off the UI
        // thread.
        final String senderid = this.senderSpinner.getSelectedItem().toString();
        final String countryCode = this.sendClickListener.premiumFragment.defaultCountry;
        String destinationNumbers = "";
        // split keeps spaces, so " 0712" is sent unchanged. An empty recipient string gives an
        // empty "to" value.
        final String[] contacts = recipients.split(",");
        // A leading "00" is dropped; a single leading "0" is replaced by the country code.
        for (int i = 0; i < contacts.length; ++i) {
            if (contacts[i].startsWith("0")) {
                if (contacts[i].startsWith("00")) {
                    contacts[i] = contacts[i].replaceFirst("00", "");
                } else {
                    // Example with countryCode "44": "0712" becomes "44712", while "00447" takes
                    // the branch above and becomes "447".
                    contacts[i] = contacts[i].replaceFirst("0", countryCode);
                }
            }
            // Rejoins with commas between entries only, so two numbers give "44712,44713".
            if (i == contacts.length - 1) {
                destinationNumbers = destinationNumbers.concat(contacts[i]);
            } else {
                destinationNumbers = destinationNumbers.concat(contacts[i]).concat(",");
            }
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("user", this.sendClickListener.premiumFragment.username);
            json.put("pass", this.sendClickListener.premiumFragment.password);
            json.put("to", destinationNumbers);
            json.put("message", this.sendClickListener.premiumFragment.messageText);
            json.put("senderid", senderid);
        } catch (Exception ex) {
        }
        try {
            // Any failure, including a reply without a "message" array, is caught, and entries
            // added before it stay in sendResults.
            final JSONObject jsonResp = this.sendClickListener.premiumFragment.postJson(this.sendClickListener.premiumFragment.getString(R.string.tana_sendsms), json);
            final JSONArray jsonArray = jsonResp.getJSONArray("message");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final HashMap<String, String> map = new HashMap<String, String>();
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each map keeps the array index as "id" plus the reply's "result" and "status"
                // strings.
                map.put("id", String.valueOf(i));
                map.put("result", jsonObject.getString("result"));
                map.put("status", jsonObject.getString("status"));
                this.sendClickListener.premiumFragment.sendResults.add(map);
            }
        } catch (JSONException ex2) {
        } catch (Exception ex3) {
        }
        // Sent on every path, so the handler always cancels the progress dialog.
        this.handler.sendEmptyMessage(0);
    }
}
