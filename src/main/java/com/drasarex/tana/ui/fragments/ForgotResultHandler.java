/*
 * Runs on the UI thread after ForgotRequestThread signals. It closes the progress dialog and acts
 * on the first response row in the fragment's items list. A status of "0" shows a long toast
 * saying the details were emailed. Any other status puts the row's result text in errorMessage and
 * shows the fragment's dialog 0, and an empty list shows dialog 0 with a connection-failure
 * message.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;

import java.util.HashMap;

class ForgotResultHandler extends Handler {
final ForgotClickListener request;
private final MaterialDialog progressDialog;
ForgotResultHandler(ForgotClickListener request, MaterialDialog progressDialog) {
	this.request = request;
	this.progressDialog = progressDialog;
}
@Override
public void handleMessage(Message message) {
try {
	// Wrapped in try so a dialog that can no longer be cancelled does not stop the result from
	// being handled.
	this.progressDialog.cancel();
}
catch(Exception e) {
	
}

if (!this.request.fragment.items.isEmpty()) {
	this.request.fragment.message = this.request.fragment.getString(R.string.info_title);
	
	HashMap<String, String> map = this.request.fragment.items.get(0);
	// The row's status is kept in the fragment's email field, which is then compared against "0".
	this.request.fragment.email = map.get("status").toString();
	if (this.request.fragment.email.equals("0")) {
		this.request.fragment.errorMessage = map.get("result").toString();
		Context context = this.request.fragment.getActivity().getApplicationContext();
		// Overwrites the server's result text, so the toast shows this fixed message.
		this.request.fragment.errorMessage = "Your Login details have been sent to your email";
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, this.request.fragment.errorMessage, duration);
		toast.show();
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
	this.request.fragment.errorMessage = "Unable to Connect to Lumo Server";
	// Status "1" differs from the success value "0", marking the empty-response case as a failure.
	this.request.fragment.email = "1";
	try {
		this.request.fragment.showDialog(0);
	}
	catch(Exception e) {
		
	}
}
}
}
