/*
 * On click with a non-empty code, shows an indeterminate progress dialog and starts a
 * VerifyCodeThread. The thread's finishing message goes to a VerifyCodeResultHandler holding that
 * dialog; an empty code only shows a toast.
 */
package com.drasarex.tana.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

// verifyCode — verify entered code, proceed to registration
class VerifyCodeClickListener implements View.OnClickListener
{

	final Tanaverify verifyFragment;

	VerifyCodeClickListener(final Tanaverify verify)
	{
		verifyFragment = verify;
	}

	@Override
	public void onClick(View v)
	{
		if (!TextUtils.isEmpty(verifyFragment.codeInput.getText().toString()))
		{
			MaterialDialog progressDialog = new MaterialDialog.Builder(verifyFragment.getActivity())
					.content("verifying phone number...")
					.progress(true, 0).autoDismiss(false).show();

			// Built on the UI thread before the thread starts, so the handler exists before any
			// message is sent and runs on this thread's looper.
			VerifyCodeResultHandler verifyCodeResultHandler = new VerifyCodeResultHandler(VerifyCodeClickListener.this, progressDialog);

			VerifyCodeThread verifyCodeThread = new VerifyCodeThread(VerifyCodeClickListener.this, verifyCodeResultHandler);
			verifyCodeThread.start();
		}
		else
		{
			Toast.makeText(verifyFragment.getActivity(), "Enter the verification code you received", Toast.LENGTH_LONG).show();
		}
	}
}
