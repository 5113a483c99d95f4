/*
 * Fetches a user's vCard on a background thread, stores it on the profile fragment and decodes its
 * avatar bytes into a drawable. Back on the UI thread, that drawable, if there is one, replaces
 * the avatar button image.
 */
package com.drasarex.tana.ui.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class AvatarLoadTask extends AsyncTask<String, Void, Drawable>
{
	final myprofile_fragment profileFragment;

	AvatarLoadTask(final myprofile_fragment myprofile_fragment)
	{
		profileFragment = myprofile_fragment;
	}

	@Override
	protected Drawable doInBackground(String... username)
	{
		Drawable loadedDrawable = null;
		byte[] bytePhoto = null;

		// Any failure in the vCard lookup leaves bytePhoto null, so the task returns null and the
		// button keeps its current image.
		try
		{
			profileFragment.vCard = profileFragment.xmppService.getVCard(username[0]);
			bytePhoto = profileFragment.vCard.getAvatar();
		}
		catch (Exception ignore)
		{ }

		if (bytePhoto != null)
		{
			return new BitmapDrawable(profileFragment.getResources(), BitmapFactory.decodeByteArray(bytePhoto, 0, bytePhoto.length));
		}
		else
			return loadedDrawable;
	}

	@Override
	protected void onPostExecute(Drawable avatarDrawable)
	{ //assign drawable as image
		if (avatarDrawable != null)
		{
			profileFragment.avatarButton.setImageDrawable(avatarDrawable);
		}
	}
}
