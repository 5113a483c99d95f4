/*
 * Handler that receives the ATM request thread's completion message, cancels the progress dialog
 * and acts on the first entry in the fragment's transferResults. Status 0 queues a
 * QuickAtmSaveTaskPoster at the front of the activity's looper thread queue to record the
 * transfer. Any other status, or an empty list, sets errorMessage and shows dialog 0.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

import java.util.HashMap;

class QuickAtmTransferResultHandler extends Handler {
	final Tanamoney_quickatmfragment fragment;
	private final MaterialDialog dialog;
	/**
	 * Transfer details captured when the request started, so the saved record matches what was
	 * sent.
	 */
	private final String amount;
	private final String phone;
	private final String contactName;
	private final String country;
	private final String city;

	QuickAtmTransferResultHandler(Tanamoney_quickatmfragment fragment, MaterialDialog dialog,
			String textAmount, String phone, String contactName, String country, String city) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.amount = textAmount;
		this.phone = phone;
		this.contactName = contactName;
		this.country = country;
		this.city = city;
	}

	@Override
	public void handleMessage(Message msg) {
		this.dialog.cancel();
		// An empty list means the request thread found no parsable message array.
		if (!this.fragment.transferResults.isEmpty()) {
			this.fragment.positiveText = this.fragment.getString(R.string.info_title);
			// Only the first result is used; later entries are ignored.
			HashMap<String, String> map = this.fragment.transferResults.get(0);
			String status = map.get("status").toString();
			String result = map.get("result").toString();
			// Compared without regard to case; for "0" this works the same as equals.
			if (status.equalsIgnoreCase("0")) {

				((GeneralDialogFragmentActivity) this.fragment.getActivity()).looperThread.looperHandler
						.postAtFrontOfQueue(new QuickAtmSaveTaskPoster(this, this.amount, result,
								this.phone, this.contactName, this.country, this.city));
			} else {
				this.fragment.errorMessage = map.get("result").toString();
				try {
					// Exceptions from showDialog are swallowed, so a failure here shows nothing.
					this.fragment.showDialog(0);
				} catch (Exception e) {
				}
			}
		} else {
			// Message used when no result came back at all.
			this.fragment.errorMessage = "Unable to Connect to Orvane Server";
			try {
				this.fragment.showDialog(0);
			} catch (Exception e) {
			}
		}
	}
}
