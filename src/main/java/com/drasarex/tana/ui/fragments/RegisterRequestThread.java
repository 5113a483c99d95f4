/*
 * Builds and sends the registration request on a background thread. Required values come from the
 * inputs passed in by RegisterClickListener, and the optional address, suburb and city are read
 * from the fragment's rootLayout. Email and password are encrypted with AesEncryptor and
 * hex-encoded, then placed in a JSON object with the fragment's phone, country and platform. The
 * object goes through postJson to the tana_register URL. Each row of the reply's message array is
 * added to historyList before the callback handler is signalled.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterRequestThread extends Thread {
	final RegisterClickListener request;
	private final EditText nameInput;
	private final EditText emailInput;
	private final EditText userInput;
	private final EditText passwordInput;
	private final CheckBox newsletterBox;
	private final Handler callback;

	RegisterRequestThread(RegisterClickListener request,
			EditText nameInput, EditText emailInput,
			EditText userInput, EditText passwordInput,
			CheckBox newsletterBox, Handler callback) {
		this.request = request;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.userInput = userInput;
		this.passwordInput = passwordInput;
		this.newsletterBox = newsletterBox;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Cleared first so the handler sees an empty list when no row is parsed, which it reports
		// as a connection failure.
		this.request.fragment.historyList.clear();

		// get filled values from the form
		String name = this.nameInput.getText().toString();
		String email = this.emailInput.getText().toString();
		String username = this.userInput.getText().toString();
		String password = this.passwordInput.getText().toString();

		// starting to collect optional values from the form
		EditText addrInput, suburbInput, cityInput;
		// These fields are not passed in; they are looked up by id in rootLayout, so that layout
		// must contain them.
		addrInput = (EditText) this.request.fragment.rootLayout
				.findViewById(R.id.editaddress1);
		suburbInput = (EditText) this.request.fragment.rootLayout
				.findViewById(R.id.editsuburb);
		cityInput = (EditText) this.request.fragment.rootLayout
				.findViewById(R.id.editcity);

		String address = addrInput.getText().toString();
		String suburb = suburbInput.getText().toString();
		String city = cityInput.getText().toString();

		// The checkbox is sent as the string "yes" or "no", not as a boolean.
		String isNews = "no";
		if (this.newsletterBox.isChecked()) {
			// make seperate variable on whether the newsletterBox is ticked
			isNews = "yes";
		}

		// enc/dec class
		AesEncryptor enc = new AesEncryptor();
		String encrypted_msg, encrypted_pass;

		JSONObject reg = new JSONObject();
		// Both encryptions run before any put, so if either throws, reg stays empty and that empty
		// object is still posted.
		try {
			encrypted_msg = AesEncryptor.bytesToHex(enc.encrypt(email));
			encrypted_pass = AesEncryptor.bytesToHex(enc.encrypt(password));

			reg.put("phone", this.request.fragment.phone);
			reg.put("name", name);
			reg.put("email", encrypted_msg);
			// Lowercased here, matching the lowercased username the result handler saves.
			reg.put("user", username.toLowerCase());
			reg.put("pass", encrypted_pass);
			reg.put("country", this.request.fragment.country);

			reg.put("street", address);
			reg.put("suburb", suburb);
			reg.put("city", city);
			reg.put("newsletter", isNews);
			reg.put("market", this.request.fragment.platform);
		} catch (Exception e) {
		}

		JSONObject json = this.request.fragment.postJson(
				this.request.fragment.getString(R.string.tana_register), reg);

		// read the result rows from the response
		try {
			JSONArray array = json.getJSONArray("message");
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject row = array.getJSONObject(i);

				// id is the row index as a string, for example "0" for the first row, which is the
				// one the handler reads.
				map.put("id", String.valueOf(i));
				map.put("result", row.getString("result"));
				map.put("status", row.getString("status"));

				this.request.fragment.historyList.add(map);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}

		// let the handler know that we are done
		this.callback.sendEmptyMessage(0);

	}
}
