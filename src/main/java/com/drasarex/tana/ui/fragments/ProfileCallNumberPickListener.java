/*
 * Turns a number picked from a MaterialDialog list into a launch of TanaHome with type
 * "callcompose" and that number as the address. When TanaHome is created, it hands those extras to
 * its inbox fragment. The fragment is reached through the chooser listener that created this
 * callback.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.drasarex.tana.ui.TanaHome;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Picker callback that opens the home screen in call compose mode for the picked number.
 */
class ProfileCallNumberPickListener implements MaterialDialog.ListCallback {
	final CallPhoneChooserClickListener chooser;

	ProfileCallNumberPickListener(CallPhoneChooserClickListener chooserListener) {
		chooser = chooserListener;
	}

	@Override
	public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence num) {
		try {
			// The chooser's fragment must be attached, because its activity provides the context
			// for the intent.
			Intent smsint = new Intent(chooser.fragment.getActivity()
					.getApplicationContext(), TanaHome.class);
			smsint.putExtra("type", "callcompose");
			// Any failure to start the screen is ignored without logging.
			smsint.putExtra("address", num.toString());
			chooser.fragment.startActivity(smsint);
		} catch (Exception e) {
		}
	}
}
