/*
 * Background thread that asks the server for the charge on a bank transfer. It reads the
 * recipient, amount and bank details straight from the fragment's fields, normalises the phone,
 * encrypts each value into requestJson and posts it to the get-charge endpoint. Parsed entries go
 * into the fragment's chargeResults, which is cleared first. Empty message 0 is always sent to the
 * given handler afterwards.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuickBankChargeRequestThread extends Thread {
	final Tanamoney_quickbankfragment fragment;
	private final Handler handler;

	QuickBankChargeRequestThread(Tanamoney_quickbankfragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Spaces are removed. A leading 00 is stripped, and a lone leading 0 becomes
		// defaultCountry. With defaultCountry "254", "0712 345" turns into "254712345". Numbers
		// without a leading 0 are left as typed.
		String phone = this.fragment.recipientField.getText().toString().replace(" ", "");
		String extraCountry = this.fragment.defaultCountry;
		if (phone.startsWith("0")) {
			if (phone.startsWith("00")) {
				phone = phone.replaceFirst("00", "");
			} else {
				phone = phone.replaceFirst("0", extraCountry);
			}
		}
		// The preview thread also clears and fills chargeResults, so whichever of the two ran last
		// decides what the result handler reads.
		this.fragment.chargeResults.clear();

		// Rebuilt from scratch each time, so no field from an earlier request survives.
		this.fragment.requestJson = new JSONObject();
		// Every value, including the constant type bank, is encrypted and then hex-encoded. An
		// exception stops filling at that field, and the partial object is still sent.
		try {
			this.fragment.requestJson.put("user", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.username)));
			this.fragment.requestJson.put("type", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt("bank")));
			this.fragment.requestJson.put("amount", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.amountField.getText().toString())));
			this.fragment.requestJson.put("recipientphone", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(phone)));
			this.fragment.requestJson.put("accountname", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.accountNameField.getText().toString())));
			this.fragment.requestJson.put("accountnumber", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.accountNumberField.getText().toString())));
			this.fragment.requestJson.put("branch", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.bankBranchField.getText().toString())));
			// country is taken from countryField; defaultCountry affects only the phone
			// normalisation above.
			this.fragment.requestJson.put("country", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.countryField.getText().toString())));
			this.fragment.requestJson.put("bankname", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.bankNameField.getText().toString())));
			this.fragment.requestJson.put("branchcode", AesEncryptor.bytesToHex(this.fragment.encryptor
					.encrypt(this.fragment.bankBranchCodeField.getText().toString())));
		} catch (Exception e) {
		}

		// The reply is expected to hold a message array of objects with result and status. A null
		// or malformed reply is swallowed below, leaving chargeResults empty or partly filled.
		JSONObject json = this.fragment.postRequest(this.fragment.getString(R.string.tana_moneygetcharge),
				this.fragment.requestJson);
		try {
			JSONArray m_jArry = json.getJSONArray("message");
			int count = 0;
			while (count < m_jArry.length()) {
				HashMap<String, String> m_li2 = new HashMap<>();
				JSONObject jo_inside2 = m_jArry.getJSONObject(count);
				String id = String.valueOf(count);
				// A missing result or status key throws and stops the loop, keeping only the
				// entries added before it.
				String result = jo_inside2.getString("result");

				String status = jo_inside2.getString("status");
				m_li2.put("id", id);
				m_li2.put("result", result);

				m_li2.put("status", status);
				this.fragment.chargeResults.add(m_li2);
				count++;
			}
		} catch (JSONException e2) {
		} catch (Exception e3) {
		}
		// Sent whether or not the request succeeded, so the handler can always dismiss its dialog.
		this.handler.sendEmptyMessage(0);
	}
}
