/*
 * Runs on the handler's thread after SearchThread signals it, closing the search dialog and then
 * showing either the results or a not-found dialog.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.List;

class SearchResultHandler extends Handler {
	final profilesearch_fragment fragment;

	SearchResultHandler(profilesearch_fragment searchFragment) {
		fragment = searchFragment;
	}

	public void handleMessage(Message msg) {
		try {
			if (fragment.searchDialog.isShowing()) {
				fragment.searchDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// Skipped when searching is set, as after a cancel; otherwise a "1" in searchText or an
		// empty list shows "User not found", replacing any server message.
		if (!fragment.searching) {
			if (!fragment.contacts.isEmpty()
					&& !fragment.searchText.equalsIgnoreCase("1")) {
				fragment.contactAdapter.notifyDataSetChanged();
				// Avatars load afterwards, so rows appear first without pictures.
				new ContactAvatarLoadTask(fragment).execute(new List[] { fragment.contacts });
			} else {
				fragment.dialogTitle = fragment.getString(R.string.info_title);
				fragment.dialogMessage = "User not found";
				fragment.showResultDialog(1);
			}
		}
	}
}
