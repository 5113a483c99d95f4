package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.caldador.dialer2.DialerActivity;

/**
 * Opens the dialer, prefilled with the contact's username as a tel: URI when one is set, for a
 * free call.
 */
class DialerClickListener implements View.OnClickListener {
	final profiledetail_fragment fragment;

	DialerClickListener(profiledetail_fragment detailFragment) {
		fragment = detailFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(fragment.getActivity()
					.getApplicationContext(), DialerActivity.class);
			// With no value the dialer opens with no number.
			if (!TextUtils.isEmpty(fragment.username)) {
				intent.setData(Uri.parse("tel:" + fragment.username));
			}
			fragment.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
