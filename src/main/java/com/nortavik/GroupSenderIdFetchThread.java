/*
 * Runs on a background thread: it posts the fragment's user and pass to the sender-id URL, turns
 * each element of the reply's "message" array into a map in the fragment's senderIdResults, then
 * messages the handler, which reads that list.
 */
package com.nortavik;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same request as CarrierFetchThread and writes the same senderIdResults list, so the two fetches
 * running together would overwrite each other.
 */
class GroupSenderIdFetchThread extends Thread {

	final GroupWifiRouteSpinnerListener listener;
	private final Handler handler;

	GroupSenderIdFetchThread(GroupWifiRouteSpinnerListener mListener, Handler handler) {
		this.listener = mListener;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The list is emptied first, so a request that fails before any element is read leaves it
		// empty and the handler adds nothing.
		listener.fragment.senderIdResults.clear();
		JSONObject jsondata = new JSONObject();
		try {
			jsondata.put("user", listener.fragment.username);
			jsondata.put("pass", listener.fragment.password);
		} catch (Exception ex) {

		}
		try {
			// postJson returns null when the request fails; getJSONArray on that null then throws
			// NullPointerException, which the second catch swallows.
			JSONObject json = listener.fragment.postJson(listener.fragment.getString(R.string.tana_senderidsms),
                    jsondata);
			JSONArray array = json.getJSONArray("message");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<>();
				// id is the array index as text: a reply with two elements gives ids "0" and "1".
				map.put("id", String.valueOf(i));
				map.put("result", obj.getString("result"));
				map.put("status", obj.getString("status"));
				listener.fragment.senderIdResults.add(map);
			}
		} catch (JSONException ignored) {
		} catch (Exception ignored) {
		}

		// Always signals, so the handler runs even when the request threw.
		handler.sendEmptyMessage(0);
	}

}
