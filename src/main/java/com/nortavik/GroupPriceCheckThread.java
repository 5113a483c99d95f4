/*
 * Background worker that asks a server what it would cost to send the group fragment's message. It
 * first normalises the comma-separated recipients. It then posts them as JSON with the credentials
 * and the message body. Each entry of the reply's "price" array is copied into the fragment's
 * shared priceResults list, and after that the handler is signalled. GroupPriceResultHandler reads
 * that list, so the list has to be filled before the message goes out.
 */
package com.nortavik;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupPriceCheckThread extends Thread {
    final GroupSendClickListener sendClickListener;
    private final String recipients;
    private final Handler resultHandler;

    GroupPriceCheckThread(GroupSendClickListener groupSendClickListener, String recipients, Handler resultHandler) {
        this.sendClickListener = groupSendClickListener;
        this.recipients = recipients;
        this.resultHandler = resultHandler;
    }

    public void run() {
        // The list is cleared first, so a failed request leaves it empty; the result handler
        // treats an empty list as a connection failure.
        this.sendClickListener.groupFragment.priceResults.clear();
        String recipientParam = "";
        String countryCode = this.sendClickListener.groupFragment.defaultCountry;
        String[] tempRecipients = this.recipients.split(",");
        for (int i = 0; i < tempRecipients.length; i++) {
            // A "00" prefix is stripped, and a single leading "0" is replaced by the default
            // country code. With code "44", "0712" becomes "44712" and "0044712" also becomes
            // "44712". Numbers with no leading zero pass through unchanged.
            if (tempRecipients[i].startsWith("0")) {
                if (tempRecipients[i].startsWith("00")) {
                    tempRecipients[i] = tempRecipients[i].replaceFirst("00", "");
                } else {
                    tempRecipients[i] = tempRecipients[i].replaceFirst("0", countryCode);
                }
            }
            // Only the last number is added without a trailing comma, so "a,b" is rebuilt as
            // "a,b".
            if (i == tempRecipients.length - 1) {
                recipientParam = recipientParam.concat(tempRecipients[i]);
            } else {
                recipientParam = recipientParam.concat(tempRecipients[i]).concat(",");
            }
        }
        // Any failure while building the request is ignored, and the request is then sent with
        // whatever keys were set.
        JSONObject obj = new JSONObject();
        try {
            obj.put("user", this.sendClickListener.groupFragment.username);
            obj.put("pass", this.sendClickListener.groupFragment.password);
            obj.put("to", recipientParam);
            obj.put("message", this.sendClickListener.groupFragment.messageBody);
        } catch (Exception e) {
        }
        try {
            // Errors here are swallowed, including a missing "price" key or a failed post. Entries
            // added before a failure stay in the list.
            JSONArray data = this.sendClickListener.groupFragment.postJson(this.sendClickListener.groupFragment.getString(R.string.tana_pricecheck), obj).getJSONArray("price");
            for (int i2 = 0; i2 < data.length(); i2++) {
                HashMap<String, String> data_arr = new HashMap();
                JSONObject c = data.getJSONObject(i2);
                data_arr.put("id", String.valueOf(i2));
                data_arr.put("result", c.getString("result"));
                data_arr.put("status", c.getString("status"));
                this.sendClickListener.groupFragment.priceResults.add(data_arr);
            }
        } catch (JSONException e2) {
        } catch (Exception e3) {
        }
        // The signal is always sent; the handler works out success or failure from the list
        // contents.
        this.resultHandler.sendEmptyMessage(0);
    }
}
