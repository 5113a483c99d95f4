/*
 * Brings each contact's stored avatar in line with the avatar hash in that contact's vCard on the
 * XMPP service. syncAvatars reads jid and avatarhash for every row of the contact list and
 * compares the stored hash with the server's. It then downloads the image and writes it with the
 * new hash, clears a stored avatar the server no longer has, or leaves the row alone. The
 * application-wide avatar sync flag is raised for the run and lowered at its end.
 */
package com.drasarex.tana.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.project.beem.service.BeemService;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.AggregatorManagementService;

public class AvatarSyncer
{
    private AggregatorManagementService service;

    private Context mContext;

    /**
     * Set only when the context is the TanaApplication; syncAvatars uses it for the running flag,
     * so the context passed in is expected to be that application.
     */
    private TanaApplication mTanaApp;

	public AvatarSyncer(Context ctx, AggregatorManagementService srvce) {
        mContext = ctx;
        service = srvce;
        if (mContext instanceof TanaApplication) {
                mTanaApp = (TanaApplication)mContext;               
        }
	
	}

	/**
	 * Synchronized on the instance, so overlapping calls on one syncer run one after the other.
	 */
	public synchronized  void syncAvatars()
	{
        mTanaApp.setAvatarSyncRunning(true);
		String[]  roster_projection = new String[]{"jid","avatarhash"};
		Cursor cursor = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri, roster_projection, null, null, null);
        if (cursor.moveToFirst()) {
			do {
            String jid = cursor.getString(cursor.getColumnIndex("jid"));
			String dbHash = cursor.getString(cursor.getColumnIndex("avatarhash"));
            // Any exception for one contact, such as a failed vCard fetch, is swallowed at the end
            // of this try, so only that contact is skipped and the loop goes on.
            try {
                    String servHash =  ((BeemService)service.getMessenger()).getVCard(jid).getAvatarHash();
                    if (TextUtils.isEmpty(dbHash)) {
                            if (!TextUtils.isEmpty(servHash)) {
                                // no local avatar yet, fetch it
                                Log.d("avatar retrieve",jid);


                                // The vCard is fetched again for the image bytes; if none come
                                // back the row is left as is, so the hashes still differ and the
                                // next run retries.
                                byte[] tmpAvatar = ((BeemService)service.getMessenger()).getVCard(jid).getAvatar();

                                if (tmpAvatar != null)
                                {
                                    ContentValues cv = new ContentValues();

                                    cv.put("avatar",tmpAvatar);
                                    cv.put("avatarhash",servHash);

                                    mContext.getContentResolver().update(AggregatorContentProvider.contactListUri, cv, "jid =?", new String[]{jid});

                                }


                            }
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(servHash)) {
                            // Hashes compare case-insensitively: a stored ab12 against a server
                            // AB12 counts as unchanged and nothing is downloaded.
                            if (!dbHash.equalsIgnoreCase(servHash)) {
                                // this means the avatar has been updated

                                Log.d("avatar retrieve",jid);


                                byte[] tmpAvatar = ((BeemService)service.getMessenger()).getVCard(jid).getAvatar();

                                if (tmpAvatar != null)
                                {
                                    ContentValues cv = new ContentValues();

                                    cv.put("avatar",tmpAvatar);
                                    cv.put("avatarhash",servHash);

                                    mContext.getContentResolver().update(AggregatorContentProvider.contactListUri, cv, "jid =?", new String[]{jid});

                                }

                            }
                        }
                        else if (TextUtils.isEmpty(servHash)) {

                            if (!TextUtils.isEmpty(dbHash)) {
                                // the avatar was removed on the server, clear it locally
                                ContentValues cv = new ContentValues();
                                cv.put("avatar", (byte[]) null);
                                // Writing the server hash, which is null or empty here, empties
                                // the stored hash, so on the next run this contact takes the first
                                // branch and does nothing while the server still has no avatar.
                                cv.put("avatarhash", servHash);

                                mContext.getContentResolver().update(AggregatorContentProvider.contactListUri, cv, "jid =?", new String[]{jid});
                            }

                        }

                    }

            }
            catch (Exception e)
            {}



        } while (cursor.moveToNext());

			}
		// Close errors are ignored so the running flag below is still cleared.
		try {
			cursor.close();
		} catch (Exception e) {
		}
        mTanaApp.setAvatarSyncRunning(false);

		
	}
	
}
