/*
 * Performs the login request off the UI thread. It reads the username and password from the
 * fragment's layout and hex-encodes the AesEncryptor output for the password. It then sends user,
 * pass and market fields through sendRequest to the tana_login URL. Each row of the response's
 * message array becomes a map of id, result and status in the fragment's entries list. An empty
 * message to the callback then lets LoginResultHandler read that list on the UI thread.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.widget.EditText;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestThread extends Thread {
final LoginClickListener request;
private final Handler callback;
LoginRequestThread(LoginClickListener request, Handler callback) {
	this.request = request;
	this.callback = callback;
}
@Override
public void run() {
	// Cleared first so rows from an earlier attempt are not read as this attempt's result; an
	// empty list tells the handler that no reply was parsed.
	this.request.fragment.entries.clear();
	
	EditText usernameInput, passwordInput;
	// The fields are looked up by id in the fragment's layout, not taken from the listener.
	usernameInput = (EditText) this.request.fragment.layout.findViewById(R.id.editText2);
	passwordInput = (EditText) this.request.fragment.layout.findViewById(R.id.editText4);
	
	String username = usernameInput.getText().toString();
	String password = passwordInput.getText().toString();
	
	AesEncryptor enc = new AesEncryptor();
	String encrypted_key;
	
	JSONObject reg = new JSONObject();
	try {
		// Encryption runs before the put calls, so if it throws, the catch leaves reg with none of
		// the three fields and that empty object is still sent.
		encrypted_key = AesEncryptor.bytesToHex(enc.encrypt(password));
		reg.put("user", username);
		reg.put("pass", encrypted_key);
		reg.put("market", this.request.fragment.platform);
	} catch (Exception e) {
	}
	
	JSONObject json = this.request.fragment.sendRequest(this.request.fragment.getString(R.string.tana_login), reg);
	try {
		JSONArray array = json.getJSONArray("message");
		for (int i = 0; i < array.length(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject row = array.getJSONObject(i);
			
			// id is the row index, for example "0" for the first row, the only one the handler
			// inspects.
			map.put("id", String.valueOf(i));
			map.put("result", row.getString("result"));
			map.put("status", row.getString("status"));
			
			this.request.fragment.entries.add(map);
		}
	} catch (JSONException e) {
	}
	catch (Exception e) {
	}
	// Sent after parsing whether or not it succeeded, so the handler runs in both cases.
	this.callback.sendEmptyMessage(0);
}
}
