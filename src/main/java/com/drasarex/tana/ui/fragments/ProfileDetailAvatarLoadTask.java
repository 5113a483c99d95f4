/*
 * Fetches the profile avatar off the main thread. doInBackground casts its raw params to String[]
 * and calls loadAvatar, which prefers the device contact photo for the fragment's username and
 * otherwise uses the vCard avatar from the fragment's xmppService, storing that vCard on the
 * fragment. onPostExecute then runs on the main thread and hands the result to showAvatar. Because
 * of the cast, execute must be given an actual String array.
 */
package com.drasarex.tana.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.drasarex.tana.R;

/**
 * Loads the profile avatar in the background and sets it on the profile image view.
 */
class ProfileDetailAvatarLoadTask extends AsyncTask {
	final profiledetail_fragment fragment;

	ProfileDetailAvatarLoadTask(profiledetail_fragment detailFragment) {
		fragment = detailFragment;
	}

	protected Object doInBackground(Object[] params) {
		return loadAvatar((String[]) params);
	}

	protected void onPostExecute(Object result) {
		showAvatar((Drawable) result);
	}

	protected Drawable loadAvatar(String... params) {
		Drawable d = null;
		// params[0] is the messenger address, used only for the vCard fallback.
		String friend = params[0];
		// The local contact photo is looked up by bare username and takes priority.
		Bitmap BMP = fragment.loadContactPhoto(fragment.username);
		if (null != BMP) {
			d = new BitmapDrawable(fragment.getResources(), BMP);
		} else {
			// no local contact photo, fall back to the messenger vCard avatar
			byte[] data = null;
			// Errors from the vCard lookup are swallowed; data stays null and no avatar is set.
			try {
				fragment.vCard = fragment.xmppService.getVCard(friend);
				data = fragment.vCard.getAvatar();
			} catch (Exception e) {
			}
			if (data != null) {
				// decodeByteArray returns null for bytes it cannot decode, which yields a drawable
				// with no bitmap rather than a null result.
				d = new BitmapDrawable(fragment.getResources(),
						BitmapFactory.decodeByteArray(data, 0, data.length));
			}
		}
		return d;
	}

	protected void showAvatar(Drawable d) {
		// A null result leaves the current image unchanged.
		if (d != null) {
			ImageView avatarView = (ImageView) fragment.rootLayout
					.findViewById(R.id.imageView1);
			avatarView.setImageDrawable(d);
		}
	}
}
