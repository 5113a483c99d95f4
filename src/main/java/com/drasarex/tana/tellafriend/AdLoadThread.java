/*
 * Runs the invite-ad request for tellafriendemail_fragment on a background thread. It reads the
 * fragment's username and defaultCountry, posts them with adtype inviteemail to the tana_ads URL
 * through the fragment's static postJson, and copies each reply entry into the fragment's shared
 * adResults list before notifying the handler.
 */
package com.drasarex.tana.tellafriend;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches email invite ads for the user and country in the background. It fills adResults and always
 * sends message 0.
 */
class AdLoadThread extends Thread {
    final tellafriendemail_fragment fragment;
    private final Handler handler;

    AdLoadThread(tellafriendemail_fragment paramEmail_fragment, Handler paramHandler) {
        fragment = paramEmail_fragment;
        handler = paramHandler;
    }

    @Override
    public void run() {
        // Clearing first keeps entries from an earlier run out of this run's results.
        fragment.adResults.clear();
        JSONObject localJSONObject1 = new JSONObject();
        try {
            localJSONObject1.put("user", fragment.username);
            localJSONObject1.put("adtype", "inviteemail");
            localJSONObject1.put("country", fragment.defaultCountry);
        } catch (Exception localException1) {
        }
        JSONObject localJSONObject2 = tellafriendemail_fragment.postJson(fragment.getString(R.string.tana_ads),
                localJSONObject1);
        try {
            // Any parse or network failure leaves adResults partial or empty; the handler is still
            // notified.
            JSONArray localJSONArray = localJSONObject2.getJSONArray("message");
            for (int i = 0; i < localJSONArray.length(); i++) {
                HashMap<String, String> localHashMap = new HashMap<>();
                JSONObject localJSONObject3 = localJSONArray.getJSONObject(i);
                // id is the entry's index in the reply; for example, the third entry gets 2.
                localHashMap.put("id", String.valueOf(i));
                localHashMap.put("result", localJSONObject3.getString("result"));
                localHashMap.put("status", localJSONObject3.getString("status"));
                fragment.adResults.add(localHashMap);
            }
        } catch (JSONException localJSONException) {
        } catch (Exception localException2) {
        }
        handler.sendEmptyMessage(0);
    }
}
