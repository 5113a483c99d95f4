/*
 * Runs a user search against the server off the UI thread by posting the fragment's username and
 * query as JSON. Each returned match is appended to the fragment's contacts list, and a
 * server-reported message is recorded when an entry has status "1". The run always ends by
 * signalling searchHandler.
 */
package com.drasarex.tana.ui.fragments;

import com.drasarex.tana.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchThread extends Thread {
	final profilesearch_fragment fragment;

	private final String query;

	SearchThread(profilesearch_fragment searchFragment, String query2) {
		fragment = searchFragment;
		query = query2;
	}

	public void run() {
		// Dialog text and searchText are reset on each run; contacts is not cleared here, so
		// matches add to whatever the list already holds.
		fragment.dialogMessage = "";
		fragment.dialogTitle = "";
		fragment.searchText = "";
		JSONObject destination = new JSONObject();
		try {
			destination.put("user", fragment.username);
			destination.put("search", query);
		} catch (Exception e) {
		}
		String rec_url = fragment
				.getActivity()
				.getApplicationContext()
				.getString(
						R.string.tana_universesearch);
		JSONObject mss = fragment.postJson(rec_url, destination);
		try {
			// Parse failures, including a missing reply, are swallowed and leave contacts as
			// filled so far.
			try {
				JSONArray ja = mss.getJSONArray("message");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jObject = ja.getJSONObject(i);
					// A status "1" entry stops parsing, e.g. [match A, status 1] keeps A and sets
					// searchText to "1".
					if (jObject.getString("status").equalsIgnoreCase("1")) {
						fragment.searchText = "1";
						fragment.dialogTitle = fragment
								.getString(R.string.info_title);
						fragment.dialogMessage = jObject
								.getString("result");
						break;
					} else {
						fragment.contacts.add(new ContactEntry(
								jObject.getString("name"), jObject
										.getString("country"), jObject
										.getString("username"), jObject
										.getString("email"), jObject
										.getString("phone"), jObject
										.getString("id")));
					}
				}
			} catch (JSONException e) {
			}
		} catch (Exception e) {
		}
		fragment.searchHandler.sendEmptyMessage(0);
	}
}
