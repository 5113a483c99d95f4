/*
 * Builds the sender id list for free SMS. run puts the fragment's username and password into plain
 * JSON, posts it with postJson using the R.string.tana_senderidsms text, and copies the reply's
 * message entries into senderIdResults. The handler then reads that list on its own thread once
 * the empty message arrives.
 */
package com.nortavik;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the fragment's senderIdResults in the background and then always signals the handler, even when
 * the request or parsing fails.
 */
class FreeSenderIdFetchThread extends Thread {

    final Nortavik_freefragment fragment;
    private final Handler handler;

    FreeSenderIdFetchThread(Nortavik_freefragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Clearing first means a failed request leaves an empty list, which the handler reads as
        // nothing to show.
        fragment.senderIdResults.clear();
        JSONObject jsondata = new JSONObject();
        try {
            jsondata.put("user", fragment.username);
            jsondata.put("pass", fragment.password);
        } catch (Exception ex) {

        }
        try {
            // Reaching the resource through getActivity() throws if the fragment is detached. The
            // exception is swallowed, and the list stays empty.
            JSONObject json = fragment.postJson(fragment.getActivity().getResources().getString(R.string.tana_senderidsms), jsondata);
            JSONArray array = json.getJSONArray("message");
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject obj = array.getJSONObject(i);
                // The id is the item's position in the response array, for example 0, 1, 2 for
                // three entries.
                map.put("id", String.valueOf(i));
                // A missing result or status key throws JSONException, which ends the loop and
                // keeps the entries added before it.
                map.put("result", obj.getString("result"));
                map.put("status", obj.getString("status"));
                fragment.senderIdResults.add(map);
            }
        } catch (JSONException ignored) {
        } catch (Exception ignored) {
        }
        // Sent whether or not parsing succeeded, so the handler has to cope with a partial or
        // empty list.
        handler.sendEmptyMessage(0);
    }
}
