/*
 * Background thread that fetches a password value from the server and caches any new one. It
 * AES-encrypts owner.username, hex-encodes the result as the "user" field, posts that JSON to the
 * tana_authenticate URL through owner.postJson, and walks the "message" array of the reply. Each
 * non-empty "result" that differs from the saved "password" preference is committed and copied to
 * owner.password. replyHandler always gets empty message 0 at the end, even after failures.
 */
package com.drasarex.tana.ui.fragments;

import android.content.SharedPreferences;
import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfilePasswordSyncThread extends Thread {
    private final Handler replyHandler;
    final Aggregator owner;

    ProfilePasswordSyncThread(Aggregator aggregator, Handler handler) {
        super();

        this.owner = aggregator;

        replyHandler = handler;
    }

    @Override
    public void run() {
        AesEncryptor tanaAes = new AesEncryptor();
        JSONObject tanaObj = new JSONObject();

        try {
            // If encryption fails, tanaObj stays empty and is still posted.
            tanaObj.put("user", AesEncryptor.bytesToHex(tanaAes
                    .encrypt(owner.username)));
        } catch (Exception ex) {
            // problem converting to json for tana
        }

        JSONObject tanaResponseObj = owner.postJson(owner
                .getActivity().getString(R.string.tana_authenticate), tanaObj);
        try {
            // A null or malformed reply throws here and is caught, which leaves the stored
            // password unchanged.
            JSONArray jMessageArray = tanaResponseObj.getJSONArray("message");
            SharedPreferences.Editor prefsEditor = owner.prefs.edit();
            for (int m = 0; m < jMessageArray.length(); m++) {
                JSONObject tmpJObj = jMessageArray.getJSONObject(m);
                String password = tmpJObj.getString("result");
                // The saved value is read again on each pass after any earlier commit, so with
                // several array entries the last differing one wins.
                String savedPassword = owner.prefs.getString(
                        "password", "");

                if (password.isEmpty() || password.contentEquals(savedPassword)) {

                } else {
                    prefsEditor.putString("password", password);
                    prefsEditor.putString("password", password);
                    prefsEditor.commit();
                    owner.password = password;
                }

            }

        } catch (JSONException ex) {

        } catch (Exception ex) {

        }
        replyHandler.sendEmptyMessage(0);
    }
}
