/*
 * Background thread that loads invite ads. It clears the fragment's shared adResults list, posts a
 * JSON request with the fragment's username, the fixed adtype "invitesms" and defaultCountry to
 * the URL in the tana_ads string resource, and turns each entry of the reply's message array into
 * a map. It then sends message 0 to the given Handler, so the UI side reads adResults only after
 * this thread has filled it.
 */
package com.drasarex.tana.tellafriend;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InviteAdsLoader extends Thread {
    final tellafriendsms_fragment fragment;
    private final Handler handler;

    InviteAdsLoader(tellafriendsms_fragment tellafriendsms_fragment1, Handler handler1)
    {
        super();
        fragment = tellafriendsms_fragment1;
        handler = handler1;
    }

    public void run()
    {
        // Clearing first means a failed or empty reply leaves the list empty, not holding entries
        // from an earlier run.
        fragment.adResults.clear();
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("user", fragment.username);
            jsonobject.put("adtype", "invitesms");
            jsonobject.put("country", fragment.defaultCountry);
        }
        catch (Exception exception) { }
        JSONObject response = fragment.postJson(fragment.getString(R.string.tana_ads), jsonobject);
        HashMap<String, String> hashmap;
        JSONArray jsonarray;
        JSONObject jsonobject1;
        try
        {
            jsonarray = response.getJSONArray("message");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                hashmap = new HashMap<String, String>();
                jsonobject1 = jsonarray.getJSONObject(i);
                // The id is the entry's position in the reply array, so the third entry gets "2".
                hashmap.put("id", String.valueOf(i));
                hashmap.put("result", jsonobject1.getString("result"));
                hashmap.put("status", jsonobject1.getString("status"));
                fragment.adResults.add(hashmap);
            }

        }
        catch(JSONException jsonexception) { }
        catch (Exception exception1) { }
        // Reached after any parse failure too, since both catches swallow the error; a null
        // response also lands here, through the NullPointerException caught as Exception.
        handler.sendEmptyMessage(0);
    }
}
