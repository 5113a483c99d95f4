/*
 * Handles a pick from the number list dialog. A non-empty choice goes to dialerActivity.callNumber
 * and the number input is then cleared, while an empty one shows a toast. Exceptions are logged
 * rather than thrown.
 */
package org.caldador.dialer2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

class NumberSelectListener implements
			MaterialDialog.ListCallback {

		final DialerActivity dialerActivity;

		NumberSelectListener(DialerActivity dialerActivity) {
			this.dialerActivity = dialerActivity;
		}

		@Override
		public void onSelection(
				MaterialDialog dialog, View view,
				int which, CharSequence choice) {

			try {
				String number = choice.toString();
				if (!TextUtils.isEmpty(number)) {
					this.dialerActivity.callNumber(number);
					// Runs only after callNumber returns, so the typed number stays if the call
					// throws.
					this.dialerActivity.dialerViews.phoneNumberInput.setText("");
				} else {
					Toast.makeText(this.dialerActivity.getApplicationContext(), "Contact does not have a valid phone number", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("SampleApp", "Failed to invoke call", e);
			}
		}
	}
