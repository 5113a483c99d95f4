/*
 * Runs on the handler's thread after a balance fetch and titles callDialog from the first entry of
 * dialerActivity.balanceResults. Status "0" gives the Talk string followed by " - " and the
 * result, so result "4.20" appends " - 4.20". Any other status, or an empty list, gives the Talk
 * string alone.
 */
package org.caldador.dialer2;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

import java.util.HashMap;

class BalanceHandler extends Handler {
	final DialerActivity dialerActivity;

	BalanceHandler(DialerActivity dialerActivity) {
		this.dialerActivity = dialerActivity;
	}

	public void handleMessage(Message msg) {

		if (!this.dialerActivity.balanceResults.isEmpty()) {
			// Only the first entry is read. Its status is also kept in dialerActivity.statusCode.
			HashMap<String, String> resultList = this.dialerActivity.balanceResults.get(0);
			this.dialerActivity.statusCode = resultList.get("status").toString();

			if (this.dialerActivity.statusCode.equals("0")) {

				String balance = resultList.get("result").toString();

				try {
					this.dialerActivity.callDialog.setTitle(this.dialerActivity
							.getString(R.string.Talk).concat(" - ").concat(
									balance));
				} catch (Exception e) {
				}

			} else {
				try {
					this.dialerActivity.callDialog.setTitle(this.dialerActivity
							.getString(R.string.Talk));
				} catch (Exception e) {
				}
			}
		} else {
			try {
				this.dialerActivity.callDialog.setTitle(this.dialerActivity
						.getString(R.string.Talk));
			} catch (Exception e) {
			}
		}
	}
}
