/*
 * Maps the avatar options list to actions by position: 0 takes a photo, 1 picks an image and 2
 * clears the avatar button's image. Any other position does nothing.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;
import com.afollestad.materialdialogs.MaterialDialog;

class ProfileOptionSelectedListener implements MaterialDialog.ListCallback
{
	final myprofile_fragment profileFragment;

	ProfileOptionSelectedListener(final myprofile_fragment profile)
	{
		profileFragment = profile;
	}

	@Override
	public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence Text)
	{
		if (position == 0)
		{
			profileFragment.takePhoto();
		}
		else if (position == 1)
		{
			profileFragment.pickImage();
		}
		else if (position == 2)
		{
			profileFragment.avatarButton.setImageURI(null);
		}
	}
}
