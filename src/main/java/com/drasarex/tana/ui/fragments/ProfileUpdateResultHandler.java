/*
 * Receives the message sent when the profile update finishes and reads the first entry of the
 * fragment's results list. Status "0" takes the server's result text and may save a new password.
 * That happens when the typed password matches passwordDisplay and differs from the stored one: it
 * goes to default shared preferences, the SIP profile and the fragment's password field. Any other
 * status, or an empty list, shows dialog 2 with the server text or a connection error.
 */
package com.drasarex.tana.ui.fragments;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.drasarex.tana.R;

import java.util.HashMap;
import java.util.Map;
import com.afollestad.materialdialogs.MaterialDialog;

// Handles the result of the profile update request
class ProfileUpdateResultHandler extends Handler
{
	final ProfileClickListener clickListener;
	private final MaterialDialog progressDialog;

	ProfileUpdateResultHandler(final ProfileClickListener listener, final MaterialDialog progressDialog)
	{
		clickListener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			// Failures while cancelling are ignored so the result is still handled.
			progressDialog.cancel();
		}
		catch (Exception ignore)
		{ }

		// This toast shows whenever passwordChanged is set, regardless of the server result below.
		if (clickListener.profileFragment.passwordChanged)
		{
			clickListener.profileFragment.passwordMismatchToast.show();
			Log.d(myprofile_fragment.logTag, "passwords dont match show toast ");
		}

		if (!clickListener.profileFragment.results.isEmpty())
		{
			clickListener.profileFragment.dialogTitle = clickListener.profileFragment.getString(R.string.info_title);
			Map<String, String> map = new HashMap<String, String>();
			map = clickListener.profileFragment.results.get(0);
			// The server status is stored in pendingAvatarKey; the empty-list branch also sets it,
			// to "1".
			clickListener.profileFragment.pendingAvatarKey = map.get("status").toString();

			if (clickListener.profileFragment.pendingAvatarKey.equals("0"))
			{
				clickListener.profileFragment.dialogMessage = map.get("result").toString();
				Log.d(myprofile_fragment.logTag, "updating process result " + clickListener.profileFragment.dialogMessage);

				//If old and new passwords dont match, save the new password
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(clickListener.profileFragment.getActivity().getApplicationContext());
				SharedPreferences.Editor editor = sharedPref.edit();
				//New passord entered? Should match confirm password at this point
				String newPassword = clickListener.profileFragment.passwordInput.getText().toString();

				// Example: field "abc", display "abc" and stored "old" saves "abc"; field "abc"
				// with display "abd" saves nothing.
				if (newPassword.equals(clickListener.profileFragment.passwordDisplay.getText().toString()))
				{
					if (!newPassword.equals(clickListener.profileFragment.password))
					{
						editor.putString("password", clickListener.profileFragment.passwordInput.getText().toString());
						//Save for next use
						editor.putString("password", clickListener.profileFragment.passwordInput.getText().toString());
						// commit writes synchronously, before the SIP profile is updated with the
						// same password.
						editor.commit();
						clickListener.profileFragment.saveSipProfile(clickListener.profileFragment.username, newPassword, clickListener.profileFragment.getString(R.string.tanavoiceserver));
						//Update local ref
						clickListener.profileFragment.password = newPassword;
						Log.d(myprofile_fragment.logTag, "new password saved");
					}
				}
			}
			else
			{
				clickListener.profileFragment.dialogMessage = map.get("result").toString();

				try
				{
					clickListener.profileFragment.showDialog(2);
				}
				catch (Exception exception)
				{
				}
			}
		}
		else
		{
			clickListener.profileFragment.dialogMessage = "Unable to Connect to Tana Server";
			clickListener.profileFragment.pendingAvatarKey = "1";

			try
			{
				clickListener.profileFragment.showDialog(2);
			}
			catch (Exception exception)
			{
			}
		}
	}
}
