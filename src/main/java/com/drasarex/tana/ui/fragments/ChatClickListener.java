/*
 * Opens a chat with the profile's contact by starting GeneralDialogFragmentActivity with "chat" as
 * both type and fragtype.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class ChatClickListener implements View.OnClickListener {
	final profiledetail_fragment fragment;

	ChatClickListener(profiledetail_fragment detailFragment) {
		fragment = detailFragment;
	}

	@Override
	public void onClick(View v) {
		// The chat address is the username with "@taname" appended, e.g. "bob" becomes
		// "bob@taname", the same form used as the avatar cache key by ContactAvatarLoadTask.
		String chatname = fragment.username.concat("@taname");
		Intent intent = new Intent(fragment.getActivity()
				.getApplicationContext(), GeneralDialogFragmentActivity.class);
		try {
			intent.putExtra("fragtype", "chat");
			intent.putExtra("type", "chat");
			intent.putExtra("address", chatname);
		} catch (Exception e) {
		}
		fragment.startActivity(intent);
	}
}
