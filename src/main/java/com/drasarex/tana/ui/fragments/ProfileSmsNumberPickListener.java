/*
 * Launches TanaHome in "smscompose" mode for a number chosen from a MaterialDialog list, reaching
 * the fragment through the chooser listener that built this callback. TanaHome hands the type and
 * address extras to its inbox fragment when it is created. Any failure, such as a detached
 * fragment with no activity, is logged, and the pick then does nothing more.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.drasarex.tana.ui.TanaHome;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Picker callback that opens the home screen in SMS compose mode for the number the user picked.
 */
class ProfileSmsNumberPickListener implements MaterialDialog.ListCallback {
	final ProfilePhoneChooserClickListener chooser;

	ProfileSmsNumberPickListener(ProfilePhoneChooserClickListener chooserListener) {
		chooser = chooserListener;
	}

	@Override
	public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence num) {
		try {
			Intent smsint = new Intent(chooser.fragment.getActivity()
					.getApplicationContext(), TanaHome.class);
			smsint.putExtra("type", "smscompose");
			// The picked label is sent as the address unchanged.
			smsint.putExtra("address", num.toString());
			chooser.fragment.startActivity(smsint);
		} catch (Exception e) {
			Log.e("SampleApp", "Failed to invoke sms", e);
		}
	}
}
