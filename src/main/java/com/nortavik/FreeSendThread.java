/*
 * Runs the network part of a free send off the UI thread. It rewrites each comma-separated
 * recipient using the fragment's defaultCountry. It then builds a JSON request from the fragment's
 * credentials, message, statusText and the chosen sender id, posts it with the fragment's postJson
 * and copies each entry of the reply's "message" array into sendResults. Every run ends with one
 * empty message to the handler, which decides success or failure from what sendResults holds.
 */
package com.nortavik;

import android.os.Handler;
import android.widget.Spinner;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FreeSendThread extends Thread {
    private final Handler handler;
    private final Spinner senderSpinner;
    final FreeSendClickListener sendClickListener;

    FreeSendThread(final FreeSendClickListener listener, final Spinner senderSpinner, final Handler handler) {
        this.sendClickListener = listener;
        this.senderSpinner = senderSpinner;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first, so a failed request leaves sendResults empty and the handler reports
        // failure.
        this.sendClickListener.freeFragment.sendResults.clear();
        final String recipients = this.sendClickListener.freeFragment.getRecipientsString();
        final String senderid = this.senderSpinner.getSelectedItem().toString();
        final String countrycode = this.sendClickListener.freeFragment.defaultCountry;
        String destinationNumbers = "";
        // split keeps spaces, so " 0712" does not start with 0 and passes unchanged. An empty
        // recipient string gives one empty entry, which makes "to" empty.
        final String[] contacts = recipients.split(",");
        // A leading "00" is dropped; a single leading "0" is replaced by the country code.
        for (int i = 0; i < contacts.length; ++i) {
            if (contacts[i].startsWith("0")) {
                if (contacts[i].startsWith("00")) {
                    contacts[i] = contacts[i].replaceFirst("00", "");
                } else {
                    // Example with countrycode "44": "0712345" becomes "44712345", while "0044712"
                    // takes the branch above and becomes "44712".
                    contacts[i] = contacts[i].replaceFirst("0", countrycode);
                }
            }
            // Rejoins the numbers with a comma between entries and none at the end; for example,
            // "44712" and "44713" give "44712,44713".
            if (i == contacts.length - 1) {
                destinationNumbers = destinationNumbers.concat(contacts[i]);
            } else {
                destinationNumbers = destinationNumbers.concat(contacts[i]).concat(",");
            }
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("user", this.sendClickListener.freeFragment.username);
            json.put("pass", this.sendClickListener.freeFragment.password);
            json.put("to", destinationNumbers);
            json.put("message", this.sendClickListener.freeFragment.message);
            // The "ad" value is the current text of the fragment's statusText view.
            json.put("ad", this.sendClickListener.freeFragment.statusText.getText().toString());
            json.put("senderid", senderid);
        } catch (Exception ex) {
        }
        try {
            // The endpoint comes from the tana_sendfreesms string resource. Any exception,
            // including a reply without a "message" array, is caught, and entries added before it
            // stay in sendResults.
            final JSONObject jsonResp = this.sendClickListener.freeFragment.postJson(this.sendClickListener.freeFragment.getActivity().getResources().getString(R.string.tana_sendfreesms), json);
            final JSONArray jsonArray = jsonResp.getJSONArray("message");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final HashMap<String, String> map = new HashMap<String, String>();
                final JSONObject obj = jsonArray.getJSONObject(i);
                // Each map holds the array index as "id" plus the reply's "result" and "status"
                // strings; getString throws if either key is missing, which ends the loop.
                map.put("id", String.valueOf(i));
                map.put("result", obj.getString("result"));
                map.put("status", obj.getString("status"));
                this.sendClickListener.freeFragment.sendResults.add(map);
            }
        } catch (JSONException ex2) {
        } catch (Exception ex3) {
        }
        // Sent on every path, so the handler always runs and always cancels the progress dialog.
        this.handler.sendEmptyMessage(0);
    }
}
