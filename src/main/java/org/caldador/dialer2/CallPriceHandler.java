/*
 * Runs after a price fetch has filled dialerActivity.priceResults. It cancels the progress dialog,
 * sets infoTitle, statusCode and resultText from the first entry, and calls showInfoDialog(0).
 * Both status branches show the returned result text the same way. An empty list shows a fixed
 * connection-failure message instead.
 */
package org.caldador.dialer2;

import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;

import java.util.HashMap;

class CallPriceHandler extends Handler {
	final DialerActivity dialerActivity;
	private final MaterialDialog progressDialog;

	CallPriceHandler(DialerActivity dialerActivity, MaterialDialog progressDialog) {
		this.dialerActivity = dialerActivity;
		this.progressDialog = progressDialog;
	}

	public void handleMessage(Message msg) {
		// Cancelled before any branch, so the progress dialog closes whatever the outcome.
		progressDialog.cancel();

		if (!this.dialerActivity.priceResults.isEmpty()) {
			this.dialerActivity.infoTitle = this.dialerActivity
					.getString(R.string.info_title);
			HashMap<String, String> resultList = this.dialerActivity.priceResults.get(0);

			this.dialerActivity.statusCode = resultList.get("status").toString();

			if (this.dialerActivity.statusCode.equals("0")) {
				this.dialerActivity.resultText = resultList.get("result").toString();
				this.dialerActivity.showInfoDialog(0);
			} else {
				this.dialerActivity.resultText = resultList.get("result").toString();
				this.dialerActivity.showInfoDialog(0);
			}

		} else {
			// infoTitle is not set on this path and keeps its previous value.
			this.dialerActivity.resultText = "Unable to Connect to Voxmara Server";
			this.dialerActivity.showInfoDialog(0);
		}
	}
}
