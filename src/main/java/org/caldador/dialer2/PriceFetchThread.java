/*
 * Runs on a worker thread to fetch the price of calling dialerActivity.phoneNumber. It strips a
 * leading 00 or + or swaps a single leading 0 for countryCode, then sends user, pass and to
 * through postJson. Each entry of the reply's "price" array is copied into priceResults, and
 * message 0 is always sent to the handler at the end.
 */
package org.caldador.dialer2;

import android.os.Handler;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PriceFetchThread extends Thread {
	final DialerActivity dialerActivity;
	private final Handler handler;

	PriceFetchThread(DialerActivity dialerActivity, Handler handler) {
		this.dialerActivity = dialerActivity;
		this.handler = handler;
	}

	public void run() {
		// Cleared first, so an empty list after a failed request tells the handler there was no
		// reply.
		this.dialerActivity.priceResults.clear();

		String tmpphone = this.dialerActivity.phoneNumber;
		String prefix = this.dialerActivity.countryCode;

		// With countryCode "44", "0044123", "0123" and "+44123" all become "44123"; other numbers
		// pass unchanged. replaceFirst takes a regex, hence the escaped plus.
		if (tmpphone.startsWith("0")) {
			if (tmpphone.startsWith("00")) {
				tmpphone = tmpphone.replaceFirst("00", "");
			} else {
				tmpphone = tmpphone.replaceFirst("0", prefix);
			}
		} else if (tmpphone.startsWith("+")) {
			tmpphone = tmpphone.replaceFirst("\\+", "");
		}

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("user", this.dialerActivity.username);
			jsonObject.put("pass", this.dialerActivity.password);
			jsonObject.put("to", tmpphone);
		} catch (Exception e) {
		}

		JSONObject jsonResponse = this.dialerActivity.postJson(this.dialerActivity
				.getString(R.string.tana_callprice), jsonObject);

		// A null reply or a malformed entry stops the loop, but message 0 below is still sent.
		try {
			JSONArray jsonArray = jsonResponse.getJSONArray("price");

			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				jsonObject = jsonArray.getJSONObject(i);

				map.put("id", String.valueOf(i));
				map.put("result", jsonObject.getString("result"));
				map.put("status", jsonObject.getString("status"));
				
				this.dialerActivity.priceResults.add(map);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}

		handler.sendEmptyMessage(0);
	}
}
