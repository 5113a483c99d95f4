/*
 * Background thread that asks the server for the charge on a bank transfer built from the bank
 * fragment's inputs. It normalizes the recipient phone number and clears chargeResults. It then
 * builds requestPayload with every field encrypted and hex-encoded, posts it to the charge
 * endpoint with postJson, and copies each "message" entry's result and status into chargeResults.
 * Message 0 is always sent afterwards, so the handler passed in reads the finished list on its own
 * thread.
 */
package com.drasarex.tanamoney;

import android.os.Handler;

import com.drasarex.tana.AesEncryptor;
import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankChargeLoader extends Thread {
	private final Handler handler;
	final Tanamoney_bankfragment bankFragment;


	BankChargeLoader(Tanamoney_bankfragment bankFragment, Handler handler) {

		this.bankFragment = bankFragment;
		this.handler = handler;

	}

	@Override
	public void run() {
		
		// The input fields are read from this worker thread, not from the UI thread.
		String phoneNumber = bankFragment.recipientInput.getText().toString();
		
		String defaultCountry = bankFragment.  defaultCountry ;
		
	   	
		/* beautify entered phone number to fit accepted formates*/
		phoneNumber = phoneNumber.replace("(", "");
		// Strips brackets, dashes and spaces, e.g. "(024) 555-1234" becomes "0245551234".
		phoneNumber = phoneNumber.replace(")", "");
		phoneNumber = phoneNumber.replace(")", "");
		phoneNumber = phoneNumber.replace("-", "");
		phoneNumber = phoneNumber.replace(" ", "");
		// A leading "00" is dropped, and a single leading 0 is replaced by defaultCountry. With
		// defaultCountry "233", "0245551234" becomes "233245551234", and "00441234" becomes
		// "441234"; numbers without a leading 0 are kept unchanged.
		if (phoneNumber.startsWith("0")) {

			if (phoneNumber.startsWith("00")) {

				phoneNumber = phoneNumber.replaceFirst("00", "");

			} else {

				phoneNumber = phoneNumber.replaceFirst("0", defaultCountry);
			}
			;
		}
        
		// Cleared before the request so a failed call leaves the list empty rather than holding an
		// earlier result.
		bankFragment.chargeResults.clear();

		bankFragment.requestPayload = new JSONObject();

		
		// If any field throws, e.g. when no country is selected, filling stops there and the
		// partial payload is still posted.
		try {

			bankFragment.requestPayload.put("user", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.username)));
			bankFragment.requestPayload.put("type", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					"bank")));
			bankFragment.requestPayload.put("amount", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.amountInput.getText().toString())));
			bankFragment.requestPayload.put("recipientphone", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					phoneNumber)));
			bankFragment.requestPayload.put("accountname", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.accountNameInput.getText().toString())));
			bankFragment.requestPayload.put("accountnumber", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.accountNumberInput.getText().toString())));
			bankFragment.requestPayload.put("branch", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.bankBranchInput.getText().toString())));
			bankFragment.requestPayload.put("country", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.countrySpinner.getSelectedItem().toString())));
			
			bankFragment.requestPayload.put("bankname", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.bankNameInput.getText().toString())));
			
			bankFragment.requestPayload.put("branchcode", AesEncryptor.bytesToHex(bankFragment.encryptor.encrypt(
					bankFragment.bankBranchCodeInput.getText().toString())));
			
							

		} catch (Exception e) {
		}
		;

		// A null response or a reply without a message array is caught below and leaves
		// chargeResults empty, which the result handlers in this package report as a connection
		// failure.
		JSONObject jsonResponse = bankFragment.postJson(bankFragment.getString(R.string.tana_moneygetcharge),bankFragment.requestPayload);
		try {


			JSONArray jsonArray = jsonResponse.getJSONArray("message");			

			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> hist = new HashMap<String, String>();


				JSONObject obj = jsonArray.getJSONObject(i);

				// id is only the position of the entry in the reply.
				hist.put("id", String.valueOf(i));

				hist.put("result", obj.getString("result"));
				hist.put("status", obj.getString("status"));					

				bankFragment.chargeResults.add(hist);

			}
			;
		} catch (JSONException e) {
		} catch (Exception ex) {
		}
		;
		// Sent on every path, after the list is final.
		handler.sendEmptyMessage(0);
	}
}
