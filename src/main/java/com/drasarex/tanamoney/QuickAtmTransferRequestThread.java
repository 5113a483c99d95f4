/*
 * Background thread that sends an ATM money transfer request. It normalises the recipient phone,
 * encrypts each field into the fragment's shared requestJson, posts it to the transfer endpoint
 * and parses the reply into the fragment's transferResults. transferResults is cleared first, so
 * the handler never reads entries left from an earlier request. Whatever the outcome, it ends by
 * sending empty message 0 to the handler it was given.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuickAtmTransferRequestThread extends Thread {
	final Tanamoney_quickatmfragment fragment;
	private final String recipientPhone;
	private final String recipientName;
	private final String country;
	private final String city;
	private final Handler handler;

	QuickAtmTransferRequestThread(Tanamoney_quickatmfragment fragment, String phone,
			String name, String country, String city, Handler handler) {
		this.fragment = fragment;
		this.recipientPhone = phone;
		this.recipientName = name;
		this.country = country;
		this.city = city;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Spaces are stripped. A leading 00 is dropped, and a single leading 0 is replaced by
		// defaultCountry. With defaultCountry "254", "0712 345" becomes "254712345" and "00447"
		// becomes "447". Numbers that do not start with 0 pass through unchanged.
		String phone = this.recipientPhone.replace(" ", "");
		String extraCountry = this.fragment.defaultCountry;
		if (phone.startsWith("0")) {
			if (phone.startsWith("00")) {
				phone = phone.replaceFirst("00", "");
			} else {
				phone = phone.replaceFirst("0", extraCountry);
			}
		}
		this.fragment.transferResults.clear();

		// A new object replaces the old one, so fields from an earlier request never carry over.
		this.fragment.requestJson = new JSONObject();
		// Every value, even the constant type atm, is encrypted and hex-encoded. If one put
		// throws, filling stops at that field and the partly built object is still posted.
		try {
			this.fragment.requestJson.put("user", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.username)));
			this.fragment.requestJson.put("type", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt("atm")));
			this.fragment.requestJson.put("amount", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.amountField.getText().toString())));
			this.fragment.requestJson.put("recipientphone", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(phone)));
			this.fragment.requestJson.put("recipientname", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.recipientName)));
			this.fragment.requestJson.put("country", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.country)));
			this.fragment.requestJson.put("city", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.city)));
			this.fragment.requestJson.put("serviceid", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.serviceId)));
		} catch (Exception e) {
		}

		// The reply should hold a message array of objects, each with result and status. A null or
		// malformed reply throws inside the try, and transferResults is left empty or partly
		// filled.
		JSONObject json = this.fragment.postRequest(this.fragment.getString(R.string.tana_moneytransfer),
				this.fragment.requestJson);
		try {
			JSONArray m_jArry = json.getJSONArray("message");
			int count = 0;
			while (count < m_jArry.length()) {
				HashMap<String, String> m_li2 = new HashMap<>();
				JSONObject jo_inside2 = m_jArry.getJSONObject(count);
				// id is the array index as text, so the first entry gets "0".
				String id = String.valueOf(count);
				String result = jo_inside2.getString("result");

				String status = jo_inside2.getString("status");
				m_li2.put("id", id);
				m_li2.put("result", result);
				m_li2.put("status", status);
				this.fragment.transferResults.add(m_li2);
				count++;
			}
		} catch (JSONException e2) {
		} catch (Exception e3) {
		}
		// Sent even after a failed request or parse, so the waiting handler is always notified.
		this.handler.sendEmptyMessage(0);
	}
}
