/*
 * Sends the email invitation request for tellafriendemail_fragment from a background thread. It
 * reads the fragment's username and current inviteAdText, posts them with the code Tana to the
 * tana_tellafriendprocessoremail URL through the fragment's static postJson, and stores each reply
 * entry in the fragment's shared results list.
 */
package com.drasarex.tana.tellafriend;

import android.os.Handler;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the deduplicated email list and ad text off the UI thread. It fills results and then
 * always sends message 0.
 */
class EmailSendThread extends Thread {
    final tellafriendemail_fragment fragment;
    private final String userEmail;
    private final Handler handler;

    EmailSendThread(tellafriendemail_fragment paramEmail_fragment, String paramString, Handler paramHandler) {
        fragment = paramEmail_fragment;
        userEmail = paramString;
        handler = paramHandler;
    }

    @Override
    public void run() {
        // Clearing first means the handler sees only this request's entries.
        fragment.results.clear();
        // The returned string, not userEmail itself, is sent as the emails field.
        String clean_emails = ChatMessageUtils.dedupeCommaList(userEmail);
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("user", fragment.username);
            localJSONObject.put("code", "Tana");
            localJSONObject.put("emails", clean_emails);
            localJSONObject.put("ad", fragment.views.inviteAdText.getText().toString());
        } catch (Exception localException1) {
        }
        JSONObject localObject2 = tellafriendemail_fragment.postJson(
                fragment.getString(R.string.tana_tellafriendprocessoremail), localJSONObject);
        try {
            // Each entry must have result and status; a missing key throws and stops the loop,
            // keeping the entries already added.
            JSONArray localJSONArray = localObject2.getJSONArray("message");
            for (int i = 0; i < localJSONArray.length(); i++) {
                HashMap<String, String> localHashMap = new HashMap<>();
                JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                // id is the entry's position in the reply, starting at 0.
                localHashMap.put("id", String.valueOf(i));
                localHashMap.put("result", localJSONObject2.getString("result"));
                localHashMap.put("status", localJSONObject2.getString("status"));
                fragment.results.add(localHashMap);
            }
        } catch (JSONException localJSONException2) {
        } catch (Exception localException2) {
        }
        handler.sendEmptyMessage(0);
    }
}
