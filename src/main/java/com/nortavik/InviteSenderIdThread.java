package com.nortavik;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background worker that fetches sender IDs. It posts the fragment's username and password as JSON
 * and copies each entry of the reply's "message" array into the shared queryResults list. Then it
 * signals the handler, which reads that list.
 */
class InviteSenderIdThread extends Thread {
    final Nortavik_invitefragment inviteFragment;
    private final Handler resultHandler;

    InviteSenderIdThread(Nortavik_invitefragment nortavik_invitefragment, Handler resultHandler) {
        this.inviteFragment = nortavik_invitefragment;
        this.resultHandler = resultHandler;
    }

    public void run() {
        // The list is cleared first, so results from an earlier query are not added twice and a
        // failed request leaves it empty.
        this.inviteFragment.queryResults.clear();
        JSONObject obj = new JSONObject();
        try {
            obj.put("user", this.inviteFragment.username);
            obj.put("pass", this.inviteFragment.password);
        } catch (Exception e) {
        }
        try {
            JSONArray data = this.inviteFragment.postJson(this.inviteFragment.getString(R.string.tana_senderidsms), obj).getJSONArray("message");
            for (int i = 0; i < data.length(); i++) {
                HashMap<String, String> data_arr = new HashMap();
                JSONObject c = data.getJSONObject(i);
                data_arr.put("id", String.valueOf(i));
                data_arr.put("result", c.getString("result"));
                data_arr.put("status", c.getString("status"));
                this.inviteFragment.queryResults.add(data_arr);
            }
        } catch (JSONException e2) {
        } catch (Exception e3) {
        }
        // The signal is sent even after a failure; the handler does nothing when the list is
        // empty.
        this.resultHandler.sendEmptyMessage(0);
    }
}
