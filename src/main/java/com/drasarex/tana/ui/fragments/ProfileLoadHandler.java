package com.drasarex.tana.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import com.afollestad.materialdialogs.MaterialDialog;

class ProfileLoadHandler extends Handler
{
	final myprofile_fragment profileFragment;
	private final MaterialDialog progressDialog;
	private final ArrayAdapter countryAdapter;

	ProfileLoadHandler(final myprofile_fragment profile, final MaterialDialog progressDialog, final ArrayAdapter countryAdapter)
	{
		profileFragment = profile;
		this.progressDialog = progressDialog;
		this.countryAdapter = countryAdapter;
	}

	@Override
	public void handleMessage(Message msg)
	{

		try
		{
			progressDialog.dismiss();
		}
		catch (Exception ignore)
		{ }

		if ((!profileFragment.profileList.isEmpty()) && !profileFragment.pendingAvatarKey.equalsIgnoreCase("1"))
		{
			UserProfile singleProfileItem = (UserProfile) profileFragment.profileList.get(0);
			profileFragment.phoneField.setText(singleProfileItem.email);
			profileFragment.nameField.setText(singleProfileItem.name);
			profileFragment.passwordField.setText(singleProfileItem.password);
			profileFragment.confirmPasswordField.setText(singleProfileItem.address1);
			profileFragment.addressField.setText(singleProfileItem.address2);
			profileFragment.cityField.setText(singleProfileItem.suburb);
			profileFragment.zipField.setText(singleProfileItem.city);
			profileFragment.websiteField.setText(singleProfileItem.state);
			profileFragment.noteField.setText(singleProfileItem.zip);
			profileFragment.emailField.setText(singleProfileItem.id);
			profileFragment.statusField.setText(singleProfileItem.password);

			if (singleProfileItem.newsletter.equalsIgnoreCase("yes"))
			{
				profileFragment.agreeCheckBox.setChecked(true);
			}
			else
			{
				profileFragment.agreeCheckBox.setChecked(false);
			}

			if (!singleProfileItem.country.equalsIgnoreCase(""))
			{
				int spinnerPosition = countryAdapter.getPosition(singleProfileItem.country);
				profileFragment.countrySpinner.setSelection(spinnerPosition);
			}
		}
		else
		{
			profileFragment.dialogMessage = "Unable to retrieve your user profile. Please check your data connection or contact support";

			try
			{
				profileFragment.showDialog(1);
			}
			catch (Exception exception)
			{
			}
		}
	}
}
