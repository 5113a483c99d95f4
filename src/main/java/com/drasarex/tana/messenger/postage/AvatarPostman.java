package com.drasarex.tana.messenger.postage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.project.beem.service.TanaVcardManager;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;

/**
 * Brings the locally cached contact avatars in line with the avatar hashes published in each
 * contact's vCard.
 */
public class AvatarPostman {

	private AggregatorManagementService mService;
	private Context mContext;
	private TanaApplication mApplication;

	/**
	 * The application flags are only reachable when the given context is the TanaApplication
	 * itself; any other context leaves mApplication null and the sync methods then fail on their
	 * first line.
	 */
	public AvatarPostman(Context cxt, AggregatorManagementService service) {
		mContext = cxt;
		this.mService = service;
		
		if (mContext instanceof TanaApplication) {
			mApplication = (TanaApplication) mContext;
		}
	}
	
	/**
	 * The retrieving flag is raised for the whole pass and cleared at the end, but an exception
	 * outside the per-contact try skips the reset and leaves it set.
	 */
	public synchronized void retrieveavatars() {
		mApplication.setRetrievingAvatars(true);
		String[] projection = {"jid", "avatarhash"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri, projection, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				String jid = cursor.getString(cursor.getColumnIndex("jid"));
				String cacheavatarhash = cursor.getString(cursor.getColumnIndex("avatarhash"));
				try {
					// A failure fetching any one contact's vCard is swallowed by the catch below,
					// so that contact keeps its old cache and the loop moves on.
					String remoteavatarhash = ((TanaVcardManager) mService.getVcardManager()).getVCard(jid).getAvatarHash();
					if (TextUtils.isEmpty(cacheavatarhash)) {
						// if local hash is null or empty and remote hash is not null or empty retrieve the remote and save it to cache, otherwise do nothing
						if (!TextUtils.isEmpty(remoteavatarhash)){
							Log.d("avatar retrieve", jid);
							// The vCard is fetched a second time for the image bytes; a null image
							// leaves the cache untouched, hash included, so the next pass tries
							// again.
							byte[] avatar = ((TanaVcardManager) mService.getVcardManager()).getVCard(jid).getAvatar();
							if (avatar != null) {
								// Save the avatar to local cache
								ContentValues values = new ContentValues();
								values.put("avatar", avatar);
								values.put("avatarhash", remoteavatarhash);
								mContext.getContentResolver().update(AggregatorContentProvider.contactListUri, values, "jid =?", new String[]{jid});
							}
						}
					} else {
						// if the local avatar hash is not empty or null and the remote hash is not null or empty and the two don't match then retrieve the remote avatar the update the cache
						if (!TextUtils.isEmpty(remoteavatarhash)) {
							// Hashes compare case-insensitively, so "AB12" and "ab12" count as the
							// same avatar and nothing is fetched.
							if (!cacheavatarhash.equalsIgnoreCase(remoteavatarhash)) {
								Log.d("avatar retrieve", jid);
								byte[] avatar = ((TanaVcardManager) mService.getVcardManager()).getVCard(jid).getAvatar();
								if (avatar != null) {
									// Save the avatar to local cache
									ContentValues values = new ContentValues();
									values.put("avatar", avatar);
									values.put("avatarhash", remoteavatarhash);
									mContext.getContentResolver().update(AggregatorContentProvider.contactListUri, values, "jid =?", new String[]{jid});
								}
							}
							// otherwise, do nothing
						} else {
							// if remote hash is empty or null
							if (TextUtils.isEmpty(remoteavatarhash) && (!TextUtils.isEmpty(cacheavatarhash))) {
								byte[] avatar = null;
								// clear local cache
								ContentValues values = new ContentValues();
								values.put("avatar", avatar);
								values.put("avatarhash", remoteavatarhash);
								mContext.getContentResolver().update(AggregatorContentProvider.contactListUri, values, "jid =?", new String[]{jid});
							}
						}
					}
				} catch (Exception e) {
				}
				
			} while (cursor.moveToNext());
		}
		
		try {
			cursor.close();
		} catch (Exception e) {
			
		}
		mApplication.setRetrievingAvatars(false);
	}
}
