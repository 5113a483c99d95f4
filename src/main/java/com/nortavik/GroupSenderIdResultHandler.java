/*
 * Runs on the looper of the thread that created it, and once the fetch thread signals, copies each
 * "result" string from the fragment's senderIdResults into the spinner's adapter in list order.
 */
package com.nortavik;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.drasarex.tana.R;

import java.util.HashMap;

/**
 * Adds results only when the list is non-empty and its first status is 0; on failure the spinner
 * is left empty with no fallback.
 */
class GroupSenderIdResultHandler extends Handler {

	final GroupWifiRouteSpinnerListener listener;
	private final ArrayAdapter adapter;
	private final Spinner spinner;

	GroupSenderIdResultHandler(GroupWifiRouteSpinnerListener mListener, ArrayAdapter adapter, Spinner spinner) {
		this.listener = mListener;
		this.adapter = adapter;
		this.spinner = spinner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (!listener.fragment.senderIdResults.isEmpty()) {
				// errorTitle is set whenever there is any entry, even when the status check below
				// does not pass.
				listener.fragment.errorTitle = listener.fragment.getString(R.string.info_title);
				HashMap<String, String> map = listener.fragment.senderIdResults.get(0);
				// Only the first entry's status is read; later entries are added whatever their
				// own status is. A map without "status" throws here, and the catch leaves the
				// adapter as it was.
				if (map.get("status").toString().equals("0")) {
					for (int i = 0; i < listener.fragment.senderIdResults.size(); i++) {
						String result = listener.fragment.senderIdResults.get(i).get("result").toString();
						adapter.add(result);
					}
					spinner.setAdapter(adapter);
				}
			}
		} catch (Exception ignored) {
		}
	}
}
