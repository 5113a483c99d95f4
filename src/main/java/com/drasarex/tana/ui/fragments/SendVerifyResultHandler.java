/*
 * Receives the message from the send-verification thread and acts on the first entry of
 * historyList. Status "0" swaps the phone panel for the code-entry panel, and status "1" shows
 * dialog 0 with the server text. Any other status opens the register screen with the country name
 * and international number. An empty list shows dialog 0 with a connection error.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import java.util.HashMap;
import java.util.Map;

// Handles the result of the send-verification request
class SendVerifyResultHandler extends Handler
{
	final Tanaverify verifyFragment;
	private final MaterialDialog progressDialog;

	SendVerifyResultHandler(final Tanaverify verify, final MaterialDialog progressDialog)
	{
		verifyFragment = verify;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		progressDialog.cancel();


		if (!verifyFragment.historyList.isEmpty())
		{
			Map<String, String> map = new HashMap<String, String>();
			map = verifyFragment.historyList.get(0);
			// Statuses compare as strings, so "2" or a non-numeric status such as "ok" falls
			// through to the register branch.
			String status = map.get("status").toString();

			if (status.equalsIgnoreCase("0"))
			{
				//Code sent, show the code entry panel
				verifyFragment.sendVerification.setVisibility(View.GONE);
				verifyFragment.verifyCodeLayout.setVisibility(View.VISIBLE);

			}
			else if (status.equalsIgnoreCase("1"))
			{
				//status 1 is an error; all other statuses continue to registration
				verifyFragment.dialogMessage = map.get("result").toString();

				try
				{
					verifyFragment.showDialog(0);
				}
				catch (Exception exception)
				{
				}
			}
			else
			{
				Intent intent = new Intent(verifyFragment.getActivity().getApplicationContext(), GeneralFragmentActivity.class);
				intent.putExtra("type", "fragment");
				intent.putExtra("fragtype", "register");
				intent.putExtra("country", verifyFragment.countryName);
				intent.putExtra("phone", verifyFragment.internationalNumber);
				verifyFragment.startActivity(intent);
			}
		}
		else
		{
			verifyFragment.dialogMessage = "Unable to Connect to Tana Server";
			// Connection failure is marked in unusedText, as the code-verify handler also does.
			verifyFragment.unusedText = "1";

			try
			{
				verifyFragment.showDialog(0);
			}
			catch (Exception exception)
			{
			}
		}
	}
}
