/*
 * Runs the free SMS ad request off the UI thread, using Nortavik_freefragment as shared state. run
 * rebuilds adResults from the reply and then messages the handler, which should read adResults
 * only after that message. The user and country are put into the JSON as plain values, without
 * encryption.
 */
package com.nortavik;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background fetch for free SMS. Sends user, adtype "freesms" and country, and fills adResults
 * with the reply entries.
 */
class FreeAdFetchThread extends Thread {
    private final Handler handler;
    final Nortavik_freefragment freeFragment;

    FreeAdFetchThread(final Nortavik_freefragment fragment, final Handler handler) {
        this.freeFragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first, so a failed request leaves adResults empty.
        this.freeFragment.adResults.clear();
        final JSONObject json = new JSONObject();
        try {
            json.put("user", this.freeFragment.username);
            json.put("adtype", "freesms");
            // An empty defaultCountry is still sent; nothing here checks it.
            json.put("country", this.freeFragment.defaultCountry);
        } catch (Exception ex) {
        }
        try {
            // The R.string.tana_ads text is looked up through the fragment's activity. A detached
            // fragment therefore throws here, the request is skipped and the list stays empty.
            final JSONObject jsonResp = this.freeFragment.postJson(this.freeFragment.getActivity().getResources().getString(R.string.tana_ads), json);
            final JSONArray jsonArray = jsonResp.getJSONArray("message");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final HashMap<String, String> map = new HashMap<String, String>();
                final JSONObject obj = jsonArray.getJSONObject(i);
                // The id is the entry's position in the reply. A malformed entry stops the loop,
                // and the entries before it are kept.
                map.put("id", String.valueOf(i));
                map.put("result", obj.getString("result"));
                map.put("status", obj.getString("status"));
                this.freeFragment.adResults.add(map);
            }
        } catch (JSONException ex2) {
        } catch (Exception ex3) {
        }
        // Sent on every path, so the waiting handler always runs.
        this.handler.sendEmptyMessage(0);
    }
}
