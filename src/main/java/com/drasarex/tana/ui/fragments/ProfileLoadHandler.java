/*
 * Receives the empty message the profile load thread sends when it finishes. It dismisses the
 * loading dialog, then fills the form from the first loaded profile. If there is no profile or a
 * status "1" reply was seen, it shows dialog 1 with an error instead.
 */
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

		// Any failure dismissing the dialog is ignored so the form update below still runs.
		try
		{
			progressDialog.dismiss();
		}
		catch (Exception ignore)
		{ }

		// The thread sets pendingAvatarKey to "1" when a server entry carries status 1; that case
		// takes the error branch even if earlier entries were parsed.
		if ((!profileFragment.profileList.isEmpty()) && !profileFragment.pendingAvatarKey.equalsIgnoreCase("1"))
		{
			UserProfile singleProfileItem = profileFragment.profileList.get(0);
			profileFragment.phoneInput.setText(singleProfileItem.phone);
			profileFragment.nameInput.setText(singleProfileItem.name);
			profileFragment.passwordInput.setText(singleProfileItem.password);
			profileFragment.street1Input.setText(singleProfileItem.address1);
			profileFragment.street2Input.setText(singleProfileItem.address2);
			profileFragment.suburbInput.setText(singleProfileItem.suburb);
			profileFragment.cityInput.setText(singleProfileItem.city);
			profileFragment.stateInput.setText(singleProfileItem.state);
			profileFragment.zipInput.setText(singleProfileItem.zip);
			profileFragment.emailInput.setText(singleProfileItem.email);
			// The password goes into both the password field and passwordDisplay, so the two start
			// equal.
			profileFragment.passwordDisplay.setText(singleProfileItem.password);

			if (singleProfileItem.newsletter.equalsIgnoreCase("yes"))
			{
				profileFragment.newsletterCheck.setChecked(true);
			}
			else
			{
				profileFragment.newsletterCheck.setChecked(false);
			}

			// An empty country leaves the spinner on its current selection.
			if (!singleProfileItem.country.equalsIgnoreCase(""))
			{
				// ArrayAdapter.getPosition returns -1 when the country is not among its items.
				int spinnerPosition = countryAdapter.getPosition(singleProfileItem.country);
				profileFragment.countrySpinner.setSelection(spinnerPosition);
			}
		}
		else
		{
			// This replaces any result text the thread stored for a status "1" entry.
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
