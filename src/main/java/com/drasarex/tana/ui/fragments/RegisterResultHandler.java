/*
 * Acts on the registration outcome on the UI thread after RegisterRequestThread signals. It
 * cancels the progress dialog and reads the first row of the fragment's historyList. Status "0"
 * stores the lowercased username, the password and a registrationstatus of "yes" in the default
 * shared preferences, then opens TanaHome. Any other status puts the row's result in errorMessage
 * and shows dialog 0, and an empty list shows dialog 0 with a connection-failure message.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.TanaHome;

import java.util.HashMap;

class RegisterResultHandler extends Handler {
	final RegisterClickListener request;
	private final MaterialDialog progressDialog;
	private final EditText userInput;
	private final EditText passwordInput;

	RegisterResultHandler(RegisterClickListener request,
			MaterialDialog progressDialog,
			EditText userInput, EditText passwordInput) {
		this.request = request;
		this.progressDialog = progressDialog;
		this.userInput = userInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public void handleMessage(Message message) {
		this.progressDialog.cancel();

		if (!this.request.fragment.historyList.isEmpty()) {
			// dialogTitle is set for every parsed reply, before the status is checked.
			this.request.fragment.dialogTitle = this.request.fragment
					.getString(R.string.info_title);

			HashMap<String, String> map = this.request.fragment.historyList
					.get(0);
			// The status string is kept in placeholder; "0" is treated as success below.
			this.request.fragment.placeholder = map.get("status")
					.toString();
			if (this.request.fragment.placeholder.equals("0")) {
				this.request.fragment.errorMessage  = map.get("result")
						.toString();

				// setup the user's details
				SharedPreferences.Editor mPrefsEditor = PreferenceManager
						.getDefaultSharedPreferences(
								this.request.fragment.getActivity()
										.getApplicationContext()).edit();
				// Lowercased to match the username that RegisterRequestThread sent to the server.
				mPrefsEditor.putString("username", this.userInput.getText()
						.toString().toLowerCase());
				mPrefsEditor.putString("password", this.passwordInput
						.getText().toString());
				mPrefsEditor.putString("registrationstatus", "yes");
				// commit writes synchronously, so the preferences are saved before TanaHome is
				// started.
				mPrefsEditor.commit();

				// open the home activity
				Intent intent = new Intent(this.request.fragment
						.getActivity().getApplicationContext(),
						TanaHome.class);
				this.request.fragment.startActivity(intent);
			} else {
				this.request.fragment.errorMessage = map.get("result")
						.toString();
				try {
					this.request.fragment.showDialog(0);
				} catch (Exception e) {

				}
			}
		} else {
			this.request.fragment.errorMessage = "Unable to Connect to Lumo Server";
			// Setting "1" gives placeholder a non-success status when no reply was parsed.
			this.request.fragment.placeholder = "1";
			try {
				this.request.fragment.showDialog(0);
			} catch (Exception e) {

			}
		}
	}
}
