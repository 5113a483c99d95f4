/*
 * Sends a group SMS request off the UI thread. Each comma-separated recipient is rewritten into
 * international form using the owner fragment's default country. The thread then posts one JSON
 * request with the fragment's credentials, message builder and chosen sender id, and copies each
 * returned result and status pair into the fragment's sendResults list. That list is cleared first
 * and shared with the fragment, so readers should wait for the handler's message 0. That message
 * is sent whether or not the request succeeded.
 */
package com.nortavik;

import android.os.Handler;
import android.widget.Spinner;

import com.drasarex.tana.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread that posts the group SMS request as JSON and notifies the handler
 * when the results are loaded
 * 
 */

class GroupSmsThread extends Thread {
	
	final SendClickListener owner;
	
	private final String recipients;
	private final Spinner senderSpinner;
	private final Handler uiHandler;

	GroupSmsThread(SendClickListener owner,String recip, Spinner spinner, Handler handler) {		
		this.owner = owner;
		recipients = recip;
		senderSpinner = spinner;
		uiHandler = handler;
	}

	@Override
	public void run() {

			owner.fragment.sendResults.clear();
			
			final String recipients = this.recipients;

			// getSelectedItem() returns null when the spinner has no selection, and calling
			// toString() on it would end the thread before the handler is notified, so a selection
			// must exist first.
			String sndrId = senderSpinner.getSelectedItem().toString();

			String destinationNumbers = "";

			String countryCode = owner.fragment.defaultCountry;

			String[] address = recipients.split(",");

			for (int i = 0; i < address.length; i++) {

				// A leading 00 is dropped, and a single leading 0 is replaced by the country code.
				// With code 44, "0044123" becomes "44123" and "07700" becomes "447700"; numbers
				// without a leading 0 pass through unchanged.
				if (address[i].startsWith("0")) {

					if (address[i].startsWith("00")) {

						address[i] = address[i].replaceFirst("00", "");

					} else {
						String fromMobileSim = countryCode;

						String mobileNumberF = fromMobileSim;

						address[i] = address[i].replaceFirst("0",
								mobileNumberF);

					}

				}

				// Rejoins the rewritten numbers with commas, leaving no trailing comma after the
				// last one.
				if (i == address.length - 1) {
					destinationNumbers = destinationNumbers.concat(address[i]);
				} else {
					destinationNumbers = destinationNumbers.concat(address[i])
							.concat(",");
				}
			}

			JSONObject jsonRequest = new JSONObject();
			// Failures while filling the request are swallowed, so a partly filled object can
			// still be posted.
			try {

				jsonRequest.put("user", owner.fragment.username);
				jsonRequest.put("pass", owner.fragment.password);
				jsonRequest.put("to", destinationNumbers);
				jsonRequest.put("message", owner.fragment.messageBuilder);
				jsonRequest.put("senderid", sndrId);

			} catch (Exception ex) {
			}

			// If the post yields null or the reply has no "message" array, the exception is
			// swallowed and sendResults keeps only the entries added before the failure, possibly
			// none.
			try {
				JSONObject results = owner.fragment.postJson(owner.fragment.getString(R.string.tana_sendgroupsms),
						jsonRequest);

				JSONArray centresJson = results.getJSONArray("message");

				for (int i = 0; i < centresJson.length(); i++) {

					HashMap<String, String> jsonDataMap = new HashMap<String, String>();
					JSONObject c = centresJson.getJSONObject(i);

					// Ids are the entry's position in the reply, so they run 0, 1, 2 and so on.
					jsonDataMap.put("id", String.valueOf(i));
					jsonDataMap.put("result", c.getString("result"));
					jsonDataMap.put("status", c.getString("status"));

					owner.fragment.sendResults.add(jsonDataMap);
				}
			} catch (JSONException ex) {

			} catch (Exception ex) {

			}

			// Always reached, so the UI side is told to refresh even after a failed request.
			uiHandler.sendEmptyMessage(0);

	}

}
