/*
 * Adapts the search fragment's contacts list for a list view, binding each entry's name, country
 * and, once loaded, its cached avatar into a chatcontact_item row.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasarex.tana.R;

class ContactListAdapter extends BaseAdapter {
	final profilesearch_fragment fragment;

	public ContactListAdapter(profilesearch_fragment searchFragment) {
		fragment = searchFragment;
	}

	public int getCount() {
		return fragment.contacts.size();
	}

	public Object getItem(int position) {
		return fragment.contacts.get(position);
	}

	public long getItemId(int position) {
		// The item id is just the position, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ContactEntry temp = fragment.contacts.get(position);
		// A fresh row is inflated on every call; convertView is not reused.
		View newView = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.chatcontact_item, null);
		TextView contactname = (TextView) newView
				.findViewById(R.id.ContactName);
		TextView contactinfo = (TextView) newView
				.findViewById(R.id.ContactInformation);
		ImageView contactimage = (ImageView) newView
				.findViewById(R.id.ContactImage);
		String friend = temp.username.concat("@taname");
		boolean cached = fragment.photoCache.containsKey(friend);
		// Uncached contacts keep the layout's default image until ContactAvatarLoadTask fills the
		// cache and notifies the adapter.
		if (cached) {
			contactimage.setImageDrawable(fragment.photoCache.get(friend));
		}
		contactname.setText(temp.name);
		contactinfo.setText(temp.country);
		return newView;
	}
}
