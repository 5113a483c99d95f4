/*
 * Requires a non-empty phone field and a spinner selection past the first item. It then builds the
 * international number and shows dialog 3 if the number is valid or dialog 4 if it is not;
 * otherwise a toast asks for both.
 */
package com.drasarex.tana.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

// submitPhone — validate phone and country, then show the matching dialog
class SubmitPhoneClickListener implements View.OnClickListener
{
	final Tanaverify verifyFragment;

	SubmitPhoneClickListener(final Tanaverify verify)
	{
		verifyFragment = verify;
	}

	@Override
	public void onClick(View v)
	{
		int countryPosition = verifyFragment.countrySpinner.getSelectedItemPosition();
		// Example: spinner position 0 becomes -1 and fails the check below, so the first item
		// counts as no country.
		countryPosition--; //Get real country position (country id - 1)

		if (!TextUtils.isEmpty(verifyFragment.phoneInput.getText().toString()) && (countryPosition >= 0))
		{
			try
			{
				verifyFragment.buildPhoneNumber();

				if (verifyFragment.isValidPhoneNumber())
				{
					verifyFragment.showDialog(3);
				}
				else
				{
					verifyFragment.showDialog(4);
				}
			}
			catch (Exception exception)
			{
			}
		}
		else
			Toast.makeText(verifyFragment.getActivity(), "Enter your mobile phone number and select your country", Toast.LENGTH_LONG).show();

	}
}
