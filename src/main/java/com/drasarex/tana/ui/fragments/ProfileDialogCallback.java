package com.drasarex.tana.ui.fragments;

// Dialog callback that closes the activity from its first button
class ProfileDialogCallback extends com.afollestad.materialdialogs.g
{
	final myprofile_fragment profileFragment;

	ProfileDialogCallback(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	@Override
	public void a(com.afollestad.materialdialogs.c dialog)
	{
		profileFragment.getActivity().finish();
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog)
	{
	}
}
