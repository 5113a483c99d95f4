/*
 * Sends a quick mobile wallet transfer off the UI thread. run normalizes the typed mobile number,
 * builds fragment.requestJson with each value encrypted and hex-encoded, posts it with
 * fragment.postJson using the R.string.tana_moneytransfer text, and copies each entry of the
 * reply's message array into fragment.transferResults. It then always sends empty message 0, so
 * the handler must read the list only after that message arrives.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuickMobileTransferThread extends Thread {
	final Tanamoney_quickmobilefragment fragment;
	private final Handler handler;
	private final String recipientName;
	
	QuickMobileTransferThread(Tanamoney_quickmobilefragment fragment, String recipientName, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
		this.recipientName = recipientName;
	}
	
	public void run() {
		String receipient;
		// Spaces are stripped first, so "082 123 4567" is handled as "0821234567".
		String combinedCountryCodeMobile = fragment.mobileField.getText().toString().replace(" ","");
		String mobilecountryCode = fragment.defaultCountry;    
		if (combinedCountryCodeMobile.startsWith("0")) {
			if (combinedCountryCodeMobile.startsWith("00")) {
				//international prefix: drop the 00, the country code follows it
				receipient = combinedCountryCodeMobile.replaceFirst("00", "");
			} else  { //we assume trunk 0, so replace the trunk 0 with country code
				// replaceFirst swaps only the leading 0. With defaultCountry "27", "0821234567"
				// becomes "27821234567"; a number starting with + or any other digit is sent
				// unchanged.
				receipient = combinedCountryCodeMobile.replaceFirst("0", mobilecountryCode);
			}
		} else {
			//we assume that it starts with country code already.
			receipient = combinedCountryCodeMobile;
		}		 
		fragment.transferResults.clear();
		fragment.requestJson = new JSONObject();
		// An exception here is swallowed, so the request goes out with whichever fields were put
		// before it.
		try {
		fragment.requestJson.put("user",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
		fragment.requestJson.put("type",AesEncryptor.bytesToHex(fragment.encryptor.encrypt("mobilewallet")));
		fragment.requestJson.put("amount",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.amountField.getText().toString())));
		fragment.requestJson.put("mobile",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(receipient)));
		fragment.requestJson.put("recipientname",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(recipientName)));
		fragment.requestJson.put("serviceid",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.serviceId)));
		} catch (Exception e) {}
		JSONObject jObject = fragment.postJson(fragment.getString(R.string.tana_moneytransfer),fragment.requestJson) ;
		try {
			// Getting JSON Array
			JSONArray aObject = jObject.getJSONArray("message");            	            	    	
			// The id is the entry's index, and result and status are copied as strings. A missing
			// key throws, ending the loop but keeping the entries already added.
			for(int i = 0; i < aObject.length(); i++){
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject json_data = aObject.getJSONObject(i);
			map.put("id", String.valueOf(i));
			map.put("result", json_data.getString("result"));
			map.put("status", json_data.getString("status"));
			fragment.transferResults.add(map);
			}    
		} catch (JSONException e) {    	    	
		} catch (Exception e) {
		}

		// Sends the Message back to the Handler
		handler.sendEmptyMessage(0);
	}
}
