/*
 * Background thread that asks the server for the ATM cities of the selected country and fills the
 * fragment's cityList from the reply. It clears the list, builds an encrypted requestPayload, and
 * posts it with postJson. Each entry of the reply's "message" array becomes a map of id, result
 * and status. It always signals the handler with an empty message 0 afterwards, even when the
 * request or parsing failed.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AtmCityLoader extends Thread {
	private final Handler handler;
	final Tanamoney_atmfragment fragment;


	AtmCityLoader(Tanamoney_atmfragment fragment, Handler handler) {

		this.fragment = fragment;
		this.handler = handler;

	}

	@Override
	public void run() {

		fragment.cityList.clear();

		fragment.requestPayload = new JSONObject();

		String selectedCountry = "";
		try {

			// With no selection, getSelectedItem returns null; the caught exception leaves the
			// country empty and the request is still sent.
			selectedCountry = fragment.countrySpinner.getSelectedItem().toString();
		} catch (Exception e) {

		}
		;
		try {

			// Each value is encrypted and hex-encoded. If any step throws, the remaining keys are
			// skipped and a partial payload is posted.
			fragment.requestPayload.put("user", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(
					fragment.username)));
			fragment.requestPayload.put("type", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(
					"atm")));
			fragment.requestPayload.put("country", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(
					selectedCountry)));

		} catch (Exception e) {
		}
		;

		JSONObject jsonResponse = fragment.postJson(fragment.getString(R.string.tana_moneygetatmcity),fragment.requestPayload);
		try {


			// A null response or a missing "message" array ends parsing here. That leaves cityList
			// empty, or partly filled if a later entry is malformed.
			JSONArray jsonArray = jsonResponse.getJSONArray("message");

			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> hist = new HashMap<String, String>();


				JSONObject obj = jsonArray.getJSONObject(i);

				// id is only the array index, e.g. 0, 1 and 2 for three entries.
				hist.put("id", String.valueOf(i));

				hist.put("result", obj.getString("result"));
				hist.put("status", obj.getString("status"));

				fragment.cityList.add(hist);

			}
			;
		} catch (JSONException e) {
		} catch (Exception ex) {
		}
		;
		// Sent on every path, after the list is final, so the handler runs with complete data.
		handler.sendEmptyMessage(0);
	}
}
