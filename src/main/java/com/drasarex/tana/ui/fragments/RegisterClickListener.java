/*
 * Handles the register button on the Tanaregister screen. After validateForm passes, it opens an
 * indeterminate progress dialog and starts RegisterRequestThread with the form inputs and a
 * RegisterResultHandler. The thread fills the fragment's historyList from the server reply and
 * then signals the handler. Name, email and the newsletter box go only to the thread, while
 * username and password go to both so the handler can save them.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class RegisterClickListener implements View.OnClickListener {
	final Tanaregister fragment;
	private final EditText userInput;
	private final EditText passwordInput;
	private final EditText nameInput;
	private final EditText emailInput;
	private final CheckBox newsletterBox;

	RegisterClickListener(Tanaregister fragment, EditText userInput,
			EditText passwordInput, EditText nameInput, EditText emailInput,
			CheckBox newsletterBox) {
		this.fragment = fragment;
		this.userInput = userInput;
		this.passwordInput = passwordInput;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.newsletterBox = newsletterBox;
	}

	@Override
	public void onClick(View view) {
		if (this.fragment.validateForm()) {
			// autoDismiss(false) keeps the dialog showing until the result handler cancels it.
			MaterialDialog progressDialog = new MaterialDialog.Builder(
					this.fragment.getActivity()).content("communicating with server...")
					.progress(true, 0).autoDismiss(false).show();
			// Created on the UI thread, so handleMessage runs on the main looper and may update
			// views or start activities.
			Handler callback = new RegisterResultHandler(this,
					progressDialog, this.userInput, this.passwordInput);

			// send the request off the UI thread; the handler receives the
			// result
			Thread thread = new RegisterRequestThread(this, this.nameInput,
					this.emailInput, this.userInput, this.passwordInput,
					this.newsletterBox, callback);
			thread.start();

		}
	}
}
