/*
 * Opens the profile detail screen for a tapped search result, passing all of its ContactEntry
 * fields as extras to GeneralDialogFragmentActivity.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final profilesearch_fragment fragment;

	public ContactItemClickListener(profilesearch_fragment searchFragment) {
		fragment = searchFragment;
	}

	public void onItemClick(AdapterView<?> av, View view, int itemIndex, long id) {
		ContactEntry temp = fragment.contacts.get(itemIndex);
		// Stores the tapped contact's username and name on the fragment, where
		// FriendRequestDialogCallback reads them as the request target.
		fragment.friendPhone = temp.username;
		fragment.friendName = temp.name;
		Intent intent = new Intent(fragment.getActivity(),
				GeneralDialogFragmentActivity.class);
		intent.putExtra("type", "fragment");
		intent.putExtra("fragtype", "profiledetail");
		intent.putExtra("id", temp.id);
		intent.putExtra("name", temp.name);
		intent.putExtra("username", temp.username);
		intent.putExtra("email", temp.email);
		intent.putExtra("phone", temp.phone);
		intent.putExtra("country", temp.country);
		fragment.startActivity(intent);
	}
}
