/*
 * Handles the login button on the Tanalogin screen. When validateCredentials passes, it shows an
 * indeterminate progress dialog and starts LoginRequestThread, which posts its outcome to a
 * LoginResultHandler built here. The handler keeps both input fields so it can store the entered
 * credentials after a successful login.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class LoginClickListener implements View.OnClickListener {
final Tanalogin fragment;
private final EditText userInput;
private final EditText passwordInput;
LoginClickListener(Tanalogin fragment, EditText userInput, EditText passwordInput) {
	this.fragment = fragment;
	this.userInput = userInput;
	this.passwordInput = passwordInput;
}
@Override
public void onClick(View view) {
	if (this.fragment.validateCredentials()) {
		MaterialDialog progressDialog = new MaterialDialog.Builder(this.fragment.getActivity())
					.content("communicating with server...").progress(true, 0).autoDismiss(false).show();
		// Built on the UI thread, so its messages are handled on the main looper where views and
		// activities can be used.
		LoginResultHandler callback = new LoginResultHandler(this, progressDialog, this.userInput, this.passwordInput);
		// send the request off the UI thread; the handler receives the result
		Thread thread = new LoginRequestThread(this, callback);
		thread.start();
		
		
	}
}
}
