/*
 * Sends a friend request for the contact last tapped in the search fragment when the dialog's
 * positive button is pressed; the negative button does nothing.
 */
package com.drasarex.tana.ui.fragments;

import android.widget.Toast;

import com.drasarex.tana.groups.RequestQueue;
import com.afollestad.materialdialogs.MaterialDialog;

class FriendRequestDialogCallback extends MaterialDialog.ButtonCallback {
	final profilesearch_fragment fragment;

	FriendRequestDialogCallback(profilesearch_fragment profilesearch_fragment) {
		fragment = profilesearch_fragment;
	}

	public void onPositive(MaterialDialog dialog) {
		String friendRequest = fragment.friendPhone;
		String friendName = fragment.friendName;
		// Appends the domain only when it is missing and the value is non-empty, e.g. "alice"
		// becomes "alice@taname" while an empty string stays empty.
		if (!friendRequest.contains("@taname") && friendRequest.length() != 0) {
			friendRequest = friendRequest.concat("@taname");
		}
		try {
			if (fragment.beemServiceConnector != null) {
				fragment.beemServiceConnector.enqueueAddContact(friendRequest,
						friendName, new String[] { "Tana Friends" });
				Toast.makeText(fragment.getActivity(),
						"Friend Request Sent", Toast.LENGTH_SHORT).show();
			} else {
				// Without a bound roster service the request is queued in a RequestQueue instead,
				// and no toast is shown.
				RequestQueue requestQueue = new RequestQueue(fragment.getActivity());
				requestQueue.enqueueAddContact(friendRequest, friendName,
						new String[] { "Tana Friends" });
			}
		} catch (Exception e) {
		}
	}

	public void onNegative(MaterialDialog dialog) {
	}
}
