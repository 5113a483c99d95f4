/*
 * Starts an email compose screen in TanaHome addressed to the profile's email, or shows a toast
 * when the contact has no email.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drasarex.tana.ui.TanaHome;

class EmailClickListener implements View.OnClickListener {
	final profiledetail_fragment fragment;

	EmailClickListener(profiledetail_fragment detailFragment) {
		fragment = detailFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// An empty or null email counts as missing, per TextUtils.isEmpty.
			if (!TextUtils.isEmpty(fragment.email)) {
				// Launch failures are only logged; the outer catch also covers the toast path.
				try {
					Intent i = new Intent(fragment.getActivity()
							.getApplicationContext(), TanaHome.class);
					i.putExtra("type", "emailcompose");
					i.putExtra("address", fragment.email);
					fragment.startActivity(i);
				} catch (Exception e) {
					Log.e("SampleApp", "Failed to invoke sms", e);
				}
			} else {
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						"Contact does not have a valid email address",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e1) {
			Log.e("SampleApp", "Failed to invoke email", e1);
		}
	}
}
