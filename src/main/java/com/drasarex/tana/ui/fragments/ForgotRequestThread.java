/*
 * Runs the password-reminder request on a background thread. It reads the entered email, wraps it
 * in a JSON object, and sends it through the fragment's sendRequest to the URL in the
 * tana_forgotpass string. Each row of the response's message array is copied into the fragment's
 * shared items list. It then sends an empty message to the callback handler, which reads that list
 * on the UI thread.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.widget.EditText;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ForgotRequestThread extends Thread {
final ForgotClickListener request;
private final EditText input;
private final Handler callback;
ForgotRequestThread(ForgotClickListener request, EditText input, Handler callback) {
	this.request = request;
	this.input = input;
	this.callback = callback;
}
@Override
public void run() {	
	// Cleared first so that an empty list later tells the handler that no row arrived, for example
	// on a failed or unparsable response.
	this.request.fragment.items.clear();
	
	String email = this.input.getText().toString();
	
	JSONObject reg = new JSONObject();
	try {
		reg.put("email", email);
	} catch (Exception e) {
	}
	JSONObject json = this.request.fragment.sendRequest(this.request.fragment.getString(R.string.tana_forgotpass), reg);
	
	// read the result rows from the response
	try {
		JSONArray array = json.getJSONArray("message");
		for (int i = 0; i < array.length(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject row = array.getJSONObject(i);
			
			// id is the row's index as a string, for example "0" for the first row, which is the
			// one the handler reads.
			map.put("id", String.valueOf(i));
			map.put("result", row.getString("result"));
			map.put("status", row.getString("status"));
			
			this.request.fragment.items.add(map);
		}
	} catch (JSONException e) {
	}
	catch (Exception e) {
	}
	// Sent after parsing whether or not it succeeded, so the handler runs for both outcomes.
	this.callback.sendEmptyMessage(0);
}
}
