/*
 * Sends an SMS invite request off the main thread. It rewrites each number's local prefix, then
 * joins and dedupes the list. It posts the list with the user name and ad text through the
 * fragment's postJson and copies each reply item into the fragment's results. It ends by sending
 * message 0 to the result handler, whether or not a reply was parsed.
 */
package com.drasarex.tana.tellafriend;

import android.os.Handler;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SmsSendThread extends Thread {
    final tellafriendsms_fragment owner;
    private final String query;
    private final Handler resultHandler;

    SmsSendThread(final tellafriendsms_fragment fragment, final String aQuery, final Handler aResultHandler) {
        super();
        owner = fragment;
        query = aQuery;
        resultHandler = aResultHandler;
    }

    public void run() {
        JSONObject json;
        // Cleared first so entries from an earlier send are not shown again.
        owner.results.clear();
        final String countryCode = owner.defaultCountry;
        int i;
        String DefaultNumber = "";
        String[] numbers = query.split(",");
        for (i = 0; i < numbers.length; i++) {
            // drop a leading "00" or replace a single leading "0" with the default country code
            if (numbers[i].startsWith("0")) {
                // With countryCode "44", "0044123" becomes "44123" and "0123" becomes "44123".
                // Unlike normalizeNumber in the fragment, no '+' is added.
                if (numbers[i].startsWith("00"))
                    numbers[i] = numbers[i].replaceFirst("00", "");
                else
                    numbers[i] = numbers[i].replaceFirst("0", countryCode);
            }
            // The comma goes only between entries, e.g. "44123,44567".
            if (i == numbers.length - 1)
                DefaultNumber += numbers[i];
            else
                DefaultNumber += numbers[i] + ",";
        }
        // Deduping again matters because rewriting can merge numbers that differed before, such as
        // "0123" and "0044123", which both become "44123".
        final String dedupe = ChatMessageUtils.dedupeCommaList(DefaultNumber);
        json = new JSONObject();
        try {
            json.put("user", owner.username);
            json.put("code", "Tana");
            json.put("number", dedupe);
            json.put("ad", owner.views.adText.getText().toString());
        } catch (final Exception ignored) {
        }
        // If postJson returns null, getJSONArray throws and the catch leaves results empty.
        json = owner.postJson(owner.getString(R.string.tana_tellafriendprocessorsms), json);
        try {
            final JSONArray tmpItems = json.getJSONArray("message");

            for (i = 0; i < tmpItems.length(); i++) {
                final HashMap<String, String> tmpRemoteMessages = new HashMap<>();
                final JSONObject jItem = tmpItems.getJSONObject(i);
                // id is the item's index in the reply array.
                tmpRemoteMessages.put("id", String.valueOf(i));
                tmpRemoteMessages.put("result", jItem.getString("result"));
                tmpRemoteMessages.put("status", jItem.getString("status"));
                owner.results.add(tmpRemoteMessages);
            }
        } catch (JSONException ignored) {
        } catch (Exception ignored) {
        }
        // Sent after the results are filled, so the handler sees the complete list.
        resultHandler.sendEmptyMessage(0);
    }
}
