/*
 * Dialog button callback for the profile fragment whose positive and negative handlers take no
 * action of their own.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class NoOpDialogCallback extends MaterialDialog.ButtonCallback
{
	final myprofile_fragment profileFragment;

	NoOpDialogCallback(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	@Override
	public void onPositive(MaterialDialog dialog)
	{
	}

	@Override
	public void onNegative(MaterialDialog dialog)
	{
	}
}
