/*
 * Lets the user pick one of the profile's phone numbers to call from a list dialog. The non-empty
 * entries of the fragment's phoneNumbers array are copied into its shared collectedNumbers list
 * and shown as dialog items, and the choice goes to ProfileCallNumberPickListener. When no usable
 * number is left, a toast is shown instead.
 */
package com.drasarex.tana.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drasarex.tana.R;
import com.afollestad.materialdialogs.MaterialDialog;

class CallPhoneChooserClickListener implements View.OnClickListener {
	final profiledetail_fragment fragment;

	CallPhoneChooserClickListener(profiledetail_fragment detailFragment) {
		fragment = detailFragment;
	}

	@Override
	public void onClick(View v) {
		// Cleared first so numbers from an earlier click don't pile up; e.g. {"555", "", null}
		// leaves just ["555"].
		fragment.collectedNumbers.clear();
		if (fragment.phoneNumbers.length > 0) {
			for (int i = 0; i < fragment.phoneNumbers.length; i++) {
				String temp = fragment.phoneNumbers[i];
				if (!TextUtils.isEmpty(temp)) {
					fragment.collectedNumbers.add(temp);
				}
			}
		}
		if (!fragment.collectedNumbers.isEmpty()) {
			CharSequence[] cc = new CharSequence[fragment.collectedNumbers
					.size()];
			cc = fragment.collectedNumbers.toArray(cc);
			new MaterialDialog.Builder(fragment.getActivity())
					.title("Pick the Number")
					.titleColorRes(R.color.primarycolor)
					.items(cc)
					.itemsCallback(new ProfileCallNumberPickListener(this)).show();
		} else {
			Toast.makeText(fragment.getActivity().getApplicationContext(),
					"Contact does not have a phone number",
					Toast.LENGTH_SHORT).show();
		}
	}
}
