/*
 * Handler for the charge thread's completion. It cancels the progress dialog, then shows dialog 0
 * with the first result's text, or with a connection error when chargeResults is empty. Any
 * exception, such as a missing result key, is swallowed.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class QuickBankChargeResultHandler extends Handler {
	final Tanamoney_quickbankfragment fragment;
	private final MaterialDialog dialog;

	QuickBankChargeResultHandler(Tanamoney_quickbankfragment fragment, MaterialDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		this.dialog.cancel();
		try {

			if (!this.fragment.chargeResults.isEmpty()) {
				this.fragment.positiveText = this.fragment.getString(R.string.info_title);
				HashMap<String, String> map = this.fragment.chargeResults.get(0);

				// Status is not checked, so a charge quote and a server error are shown the same
				// way.
				this.fragment.errorMessage = map.get("result").toString();
				this.fragment.showDialog(0);

			} else {
				this.fragment.errorMessage = "Unable to Connect to Orvane Server";
				this.fragment.showDialog(0);
			}
		} catch (Exception e) {
		}
	}
}
