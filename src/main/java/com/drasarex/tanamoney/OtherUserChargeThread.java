/*
 * Background worker that asks the server for the charge on a transfer to another user. Unlike the
 * mobile workers, it sends only the encrypted user, the type "otheruser" and the amount, with no
 * recipient. Each entry of the response's "message" array becomes a map in the fragment's
 * chargeResults, and the handler is then signalled.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OtherUserChargeThread extends Thread {
	private final Handler handler;
	final Tanamoney_otheruserfragment fragment;
	
	OtherUserChargeThread(Tanamoney_otheruserfragment fragment, Handler handler) {
		
		this.fragment = fragment;
		this.handler = handler;
		
	}

	public void run() {
		
        // Cleared first, so a failed request leaves the list empty for the handler to report.
        fragment.chargeResults.clear();
         
		fragment.requestJson = new JSONObject();

		try {
			
			fragment.requestJson.put("user", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.username)));
			fragment.requestJson.put("type",AesEncryptor.bytesToHex(fragment.encryptor.encrypt("otheruser")));
			fragment.requestJson.put("amount", AesEncryptor.bytesToHex(fragment.encryptor.encrypt(fragment.amountInput.getText().toString())));
        	
		} catch (Exception e) { }
		
		HashMap<String, String> map;
        JSONObject jObject = fragment.postJson(fragment.getString(R.string.tana_moneygetcharge), fragment.requestJson);
        // A missing array or key stops parsing without an error, keeping any entries added so far.
        try {
            JSONArray jsonArray = jObject.getJSONArray("message");
            for (int i = 0; i < jsonArray.length(); i++) {
                map = new HashMap<String, String>();
                JSONObject json_data = jsonArray.getJSONObject(i);
 
                map.put("id", String.valueOf(i));
                map.put("result", json_data.getString("result"));
                map.put("status", json_data.getString("status"));
                
                fragment.chargeResults.add(map);
            }
        } catch (JSONException e) {
            
         } catch (Exception e) {
            
         }
         
         handler.sendEmptyMessage(0);
          
    }
}
