/*
 * Requests a transfer preview for sending to another user. run normalizes the recipient field and
 * builds fragment.requestPayload with the saved username, type "otheruser", the recipient and the
 * amount, each encrypted and hex-encoded. It posts this with the
 * R.string.tana_moneygettransferpreview text and puts each reply entry's result, status and
 * serviceid into fragment.chargeResults. Message 0 is always sent afterwards for the handler to
 * read them.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuickOtherUserPreviewThread extends Thread {
	final Tanamoney_quickotheruserfragment fragment;
	private final Handler handler; 
	
	
	QuickOtherUserPreviewThread(Tanamoney_quickotheruserfragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}
	
	public void run() {
		String receipient;
		String combinedCountryCodeMobile = fragment.usernameField.getText().toString().replace(" ","");
		String mobilecountryCode = fragment.defaultCountry;    
		// The recipient is treated as a phone number only if it consists solely of digits, commas
		// and + signs. "+27821234567" matches but is sent unchanged, because it does not start
		// with 0.
		if (combinedCountryCodeMobile.matches("^[0-9,\\+]+$")) {
			if (combinedCountryCodeMobile.startsWith("0")) {
				if (combinedCountryCodeMobile.startsWith("00")) {
					//international prefix: drop the 00, the country code follows it
					receipient = combinedCountryCodeMobile.replaceFirst("00", "");
				} else  { //we assume trunk 0, so replace the trunk 0 with country code
					// With defaultCountry "27", "0821234567" becomes "27821234567";
					// "0027821234567" loses its 00 and gives the same result.
					receipient = combinedCountryCodeMobile.replaceFirst("0", mobilecountryCode);
				}
			} else {
				//we assume that it starts with country code already.
				receipient = combinedCountryCodeMobile;
			}	
		} else 	{
			//not entirely a number, so may be a username,
			receipient = combinedCountryCodeMobile;
		}
		 
		fragment.chargeResults.clear();
		fragment.requestPayload = new JSONObject();
		try {
		fragment.requestPayload.put("user",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.savedUsername)));
		fragment.requestPayload.put("type",AesEncryptor.bytesToHex(fragment.encryptor.encrypt("otheruser")));
		fragment.requestPayload.put("tanausername",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(receipient)));
		fragment.requestPayload.put("amount",AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.amountField.getText().toString())));
		} catch (Exception e) {}
		JSONObject jObject = fragment.postJson(fragment.getString(R.string.tana_moneygettransferpreview),fragment.requestPayload) ;
		try {
			// Getting JSON Array
			JSONArray aObject = jObject.getJSONArray("message");            	            	    	
			for(int i = 0; i < aObject.length(); i++){
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject json_data = aObject.getJSONObject(i);
			map.put("id", String.valueOf(i));
			map.put("result", json_data.getString("result"));
			map.put("status", json_data.getString("status"));
			// serviceid is required here. An entry without it throws, ends the loop and leaves
			// only the earlier entries in chargeResults.
			map.put("serviceid", json_data.getString("serviceid"));
			fragment.chargeResults.add(map);
			}    
		} catch (JSONException e) {    	    	
		} catch (Exception e) {
	    }
		// Sends the Message back to the Handler
		handler.sendEmptyMessage(0);
	}
}
