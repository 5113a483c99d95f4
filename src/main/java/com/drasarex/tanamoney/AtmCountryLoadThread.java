/*
 * Background thread that asks the server for the ATM country list and copies each answer row into
 * the fragment's countryList. It then signals the handler so the UI can read that list. The list
 * is cleared first, so the handler only sees rows from this request.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AtmCountryLoadThread extends Thread {
	final Tanamoney_atmfragment fragment;
	private final Handler handler; 
	
	AtmCountryLoadThread(Tanamoney_atmfragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}
	
	public void run() {
		fragment.countryList.clear();
		fragment.requestPayload = new JSONObject();
		try {
		// Each field is encrypted with the fragment's encryptor and sent as hex text. If
		// encryption throws, the remaining fields are skipped, but the request is still posted.
		fragment.requestPayload.put("user",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));	
		fragment.requestPayload.put("type",AesEncryptor.bytesToHex(fragment.encryptor.encrypt("atm")));	
		} catch (Exception e) {}
		JSONObject jObject = fragment.postJson(fragment.getString(R.string.tana_moneygetatmcountry),fragment.requestPayload) ;
		// A null response or a bad row stops parsing, and rows added before the failure stay in
		// the list. The handler is notified either way.
		try {
			// Getting JSON Array
			JSONArray aObject = jObject.getJSONArray("message");            	            	    	
			for(int i = 0; i < aObject.length(); i++){
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject json_data = aObject.getJSONObject(i);
			// Each row becomes a map holding its index as "id" plus the server's "result" and
			// "status" strings.
			map.put("id", String.valueOf(i));
			map.put("result", json_data.getString("result"));
			map.put("status", json_data.getString("status"));
			fragment.countryList.add(map);
			}    
		} catch (JSONException e) {    	    	
		} catch (Exception e) {
	    }
		// Sends the Message back to the Handler
		handler.sendEmptyMessage(0);
	}
}
