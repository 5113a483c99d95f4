/*
 * Runs on a worker thread to rebuild dialerActivity.balanceResults. It sends the user and pass
 * fields through dialerActivity.postJson and copies each entry of the reply's "price" array into a
 * map of id, result and status. It then sends empty message 0 to the given handler, so the list is
 * complete before BalanceHandler reads it.
 */
package org.caldador.dialer2;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceFetchThread extends Thread {
	final DialerActivity dialerActivity;
	private final Handler handler;

	BalanceFetchThread(DialerActivity dialerActivity, Handler handler) {
		this.dialerActivity = dialerActivity;
		this.handler = handler;
	}

	public void run() {

		// Cleared first, so a failed request leaves the list empty and the handler falls back to
		// the plain title.
		this.dialerActivity.balanceResults.clear();

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("user", this.dialerActivity.username);
			jsonObject.put("pass", this.dialerActivity.password);
		} catch (Exception ex) {
		}

		JSONObject jArray = this.dialerActivity.postJson(this.dialerActivity
				.getString(R.string.tana_balcheck), jsonObject);

		// A null reply or a malformed entry ends the loop early. Entries added so far stay, and
		// message 0 below is still sent.
		try {
			JSONArray obj = jArray.getJSONArray("price");

			for (int i = 0; i < obj.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();

				jsonObject = obj.getJSONObject(i);

				map.put("id", String.valueOf(i));
				map.put("result", jsonObject.getString("result"));
				map.put("status", jsonObject.getString("status"));
				this.dialerActivity.balanceResults.add(map);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}

		handler.sendEmptyMessage(0);
	}
}
