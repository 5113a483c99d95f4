/*
 * Handles the login outcome on the UI thread once LoginRequestThread signals. It cancels the
 * progress dialog and inspects the first row of the fragment's entries list. Status "0" saves the
 * entered username, password and a registrationstatus of "yes" to the default shared preferences,
 * then opens TanaHome. Any other status, or no row at all, sets errorMessage and shows the
 * fragment's dialog 0.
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

class LoginResultHandler extends Handler {
final LoginClickListener request;
private final MaterialDialog progressDialog;
private final EditText userInput;
private final EditText passwordInput;
LoginResultHandler(LoginClickListener request, MaterialDialog progressDialog, EditText userInput, EditText passwordInput) {
	this.request = request;
	this.progressDialog = progressDialog;
	this.userInput = userInput;
	this.passwordInput = passwordInput;
}
@Override
public void handleMessage(Message message) {
// Wrapped in try so a failure to cancel the dialog does not stop the outcome from being handled.
try {
	this.progressDialog.cancel();
}
catch(Exception e) {
	
}

if (!this.request.fragment.entries.isEmpty()) {
	this.request.fragment.message = this.request.fragment.getString(R.string.info_title);
	
	HashMap<String, String> map = this.request.fragment.entries.get(0);
	// The row's status is kept in the fragment's username field, for example "0" for a successful
	// login.
	this.request.fragment.username = map.get("status").toString();
	if (this.request.fragment.username.equals("0")) {
		this.request.fragment.errorMessage = map.get("result").toString();
		
		SharedPreferences.Editor mPrefsEditor = PreferenceManager.getDefaultSharedPreferences(this.request.fragment.getActivity().getApplicationContext()).edit();
		mPrefsEditor.putString("username", this.userInput.getText().toString());
		mPrefsEditor.putString("password", this.passwordInput.getText().toString());
		mPrefsEditor.putString("registrationstatus", "yes");
		// commit writes synchronously, so the values are stored before TanaHome is started below.
		mPrefsEditor.commit();
		Intent intent = new Intent(this.request.fragment.getActivity().getApplicationContext(), TanaHome.class);
		this.request.fragment.startActivity(intent);
	}
	else {
		this.request.fragment.errorMessage = map.get("result").toString();
		try {
			this.request.fragment.showDialog(0);
		}
		catch(Exception e) {
			
		}
	}
}
else {
	// No row means nothing was parsed, for example after a failed connection or a reply without a
	// message array.
	this.request.fragment.errorMessage = "Unable to Connect to Lumo Server";
	// Setting "1" keeps username from matching the success value "0".
	this.request.fragment.username = "1";
	try {
		this.request.fragment.showDialog(0);
	}
	catch(Exception e) {
		
	}
}
}
}
