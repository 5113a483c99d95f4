/*
 * Fetches the premium account's sender entries off the UI thread. It posts the fragment's username
 * and password as JSON to the tana_senderidsms endpoint through postJson, and copies each entry of
 * the reply's "message" array into resultList. It then signals its handler, which reads resultList
 * to decide what happened.
 */
package com.nortavik;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PremiumFetchThread extends Thread {
    private final Handler handler;
    final Nortavik_premiumfragment premiumFragment;

    PremiumFetchThread(final Nortavik_premiumfragment fragment, final Handler handler) {
        this.premiumFragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first, so a failed request leaves resultList empty instead of holding the
        // previous fetch.
        this.premiumFragment.resultList.clear();
        final JSONObject json = new JSONObject();
        try {
            json.put("user", this.premiumFragment.username);
            json.put("pass", this.premiumFragment.password);
        } catch (Exception ex) {
        }
        try {
            final JSONObject jsonResp = this.premiumFragment.postJson(this.premiumFragment.getString(R.string.tana_senderidsms), json);
            final JSONArray jsonArray = jsonResp.getJSONArray("message");
            // An exception partway through keeps the entries already added; each entry stores its
            // index as "id".
            for (int i = 0; i < jsonArray.length(); ++i) {
                final HashMap<String, String> map = new HashMap<String, String>();
                final JSONObject obj = jsonArray.getJSONObject(i);
                map.put("id", String.valueOf(i));
                map.put("result", obj.getString("result"));
                map.put("status", obj.getString("status"));
                this.premiumFragment.resultList.add(map);
            }
        } catch (JSONException ex2) {
        } catch (Exception ex3) {
        }
        // Sent on every path, even after an exception, so the handler runs once per fetch.
        this.handler.sendEmptyMessage(0);
    }
}
