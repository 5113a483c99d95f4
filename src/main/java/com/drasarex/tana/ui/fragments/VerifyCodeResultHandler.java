/*
 * Acts on the code-verification reply once VerifyCodeThread signals. It cancels the progress
 * dialog and reads the first historyList entry's result text. "success", in any case, opens the
 * register screen with the country name and international number; any other text becomes dialog
 * 0's message. An empty list shows dialog 0 with a connection error.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class VerifyCodeResultHandler extends Handler
{
	final VerifyCodeClickListener verifyCodeClickListener;
	private final MaterialDialog progressDialog;

	VerifyCodeResultHandler(final VerifyCodeClickListener listener, final MaterialDialog progressDialog)
	{
		verifyCodeClickListener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		progressDialog.cancel();
		// The list is empty when the request or parsing failed before any entry was added.
		if (!verifyCodeClickListener.verifyFragment.historyList.isEmpty())
		{
			verifyCodeClickListener.verifyFragment.dialogTitle = verifyCodeClickListener.verifyFragment.getString(R.string.info_title);
			// Unlike the send-verify handler, the decision rests on the result text, not the
			// status field.
			String firstStatus = verifyCodeClickListener.verifyFragment.historyList.get(0).get("result").toString();

			if (firstStatus.equalsIgnoreCase("success"))
			{
				//verify code ok, open the register activity/fragment
				Intent intent = new Intent(verifyCodeClickListener.verifyFragment.getActivity().getApplicationContext(), GeneralFragmentActivity.class);
				intent.putExtra("type", "fragment");
				intent.putExtra("fragtype", "register");
				intent.putExtra("country", verifyCodeClickListener.verifyFragment.countryName);
				intent.putExtra("phone", verifyCodeClickListener.verifyFragment.internationalNumber);
				verifyCodeClickListener.verifyFragment.startActivity(intent);
			}
			else
			{
				verifyCodeClickListener.verifyFragment.dialogMessage = firstStatus;

				try
				{
					verifyCodeClickListener.verifyFragment.showDialog(0);
				}
				catch (Exception ignore)
				{ }
			}
		}
		else
		{
			verifyCodeClickListener.verifyFragment.dialogMessage = "Unable to Connect to Tana Server";
			verifyCodeClickListener.verifyFragment.unusedText = "1";

			try
			{
				verifyCodeClickListener.verifyFragment.showDialog(0);
			}
			catch (Exception ignore)
			{ }
		}
	}
}
