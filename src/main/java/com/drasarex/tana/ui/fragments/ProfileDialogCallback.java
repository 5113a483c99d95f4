/*
 * The positive button ends the profile fragment's host activity and the negative button does
 * nothing, so only a confirming tap leaves the screen.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

// Dialog callback that closes the activity from its first button
class ProfileDialogCallback extends MaterialDialog.ButtonCallback
{
	final myprofile_fragment profileFragment;

	ProfileDialogCallback(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	@Override
	public void onPositive(MaterialDialog dialog)
	{
		profileFragment.getActivity().finish();
	}

	@Override
	public void onNegative(MaterialDialog dialog)
	{
	}
}
