/*
 * Handles the submit click on the Tanaforgot screen: when the fragment's email check passes, it
 * shows an indeterminate progress dialog and starts a background request thread, which reports
 * back to ForgotResultHandler.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class ForgotClickListener implements View.OnClickListener {
final Tanaforgot fragment;
private final EditText input;
ForgotClickListener(Tanaforgot fragment, EditText input) {
	this.fragment = fragment;
	this.input = input;
}
@Override
public void onClick(View view) {
	if (fragment.validateEmail()) {
		// autoDismiss(false) keeps the dialog showing until the result handler cancels it.
		MaterialDialog progressDialog = new MaterialDialog.Builder(fragment.getActivity())
		.content("communicating with server...").progress(true, 0).autoDismiss(false).show();
	// Created here on the UI thread, so the handler binds to the main looper and its handleMessage
	// may touch views.
	Handler callback = new ForgotResultHandler(this, progressDialog);
	// send the request off the UI thread; the handler receives the result
	Thread thread = new ForgotRequestThread(this, input, callback);
	thread.start();
}
}
}
