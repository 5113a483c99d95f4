/*
 * Fills the search fragment's shared photoCache with avatars for a list of search results on a
 * background thread, then refreshes the contact list on the UI thread. doInBackground unwraps the
 * first list argument and hands it to loadContactAvatars. That method's empty result string goes
 * through onPostExecute to refreshAdapter, which notifies contactAdapter so rows pick up the newly
 * cached drawables.
 */
package com.drasarex.tana.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.util.List;

class ContactAvatarLoadTask extends AsyncTask {
	final profilesearch_fragment fragment;

	ContactAvatarLoadTask(profilesearch_fragment searchFragment) {
		fragment = searchFragment;
	}

	protected Object doInBackground(Object[] params) {
		return loadContactAvatars((List[]) params);
	}

	protected void onPostExecute(Object result) {
		refreshAdapter((String) result);
	}

	protected String loadContactAvatars(List<ContactEntry>... params) {
		List<ContactEntry> contactsList = params[0];
		int contactNumbers = contactsList.size();
		// One try wraps the whole loop, so an exception for one contact ends the pass for all
		// remaining contacts.
		try {
			for (int i = 0; i < contactNumbers; i++) {
				String friend = contactsList.get(i).username
						.concat("@taname");
				// Keyed by username plus "@taname"; contacts already cached are skipped, so they
				// cost no lookup.
				boolean cached = fragment.photoCache.containsKey(friend);
				if (!cached) {
					Bitmap BMP = null;
					Drawable d = null;
					byte[] data = null;
					BMP = fragment
							.loadContactPhoto(contactsList.get(i).username);
					// try the contact's phone numbers, then the messenger vCard avatar
					if (null == BMP) {
						// Phone holds comma-separated numbers, e.g. "111,222" tries "111" then
						// "222", stopping at the first that yields a photo.
						String arr[] = contactsList.get(i).phone
								.split(",");
						for (int j = 0; j < arr.length; j++) {
							BMP = fragment.loadContactPhoto(arr[j]);
							if (null != BMP) {
								break;
							}
						}
					}
					if (null != BMP) {
						d = new BitmapDrawable(fragment
								.getActivity().getResources(), BMP);
						fragment.photoCache.put(friend, d);
					} else {
						if (!fragment.photoCache.containsKey(friend)) {
							// Any failure fetching the vCard leaves data null, so the contact
							// simply stays uncached.
							try {
								fragment.vCard = fragment.beemService
										.getVCard(friend);
								data = fragment.vCard.getAvatar();
							} catch (Exception e) {
							}
							if (data != null
									&& !fragment.photoCache
											.containsKey(friend)) {
								d = new BitmapDrawable(fragment
										.getActivity().getResources(),
										BitmapFactory.decodeByteArray(
												data, 0, data.length));
							}
							if (d != null) {
								fragment.photoCache.put(friend, d);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	protected void refreshAdapter(String friend) {
		fragment.contactAdapter.notifyDataSetChanged();
	}
}
