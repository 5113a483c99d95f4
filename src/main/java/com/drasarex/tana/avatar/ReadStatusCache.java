/*
 * Marks aggregated messages as read in the background and caches the outcome by message id. On a
 * cache miss, getReadStatus returns the caller's status at once and queues
 * markasreadAggregateMessageText at the front of a HandlerThread's queue. That method stamps the
 * aggregator row as read, then clears the unread state in the source store: SMS, call log, or a
 * mail folder. The result goes back through a Handler on the constructing thread, which caches it
 * and calls the callback only when the status changed. The mail controller is obtained only when
 * the application context is a TanaApplication.
 */
package com.drasarex.tana.avatar;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.controller.MessagingController;
import com.drasarex.fsck.k9.mail.FetchProfile;
import com.drasarex.fsck.k9.mail.Flag;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.fsck.k9.mail.store.LocalStore;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReadStatusCache {

    private final String mDefaultREADText;
    private final String mDefaultNOTREADText;
    private MessagingController mController;
    /**
     * Keyed by message id; the values are "read" or "pending".
     */
    private final HashMap<String, SoftReference<String>> mReadCache;
    private final BackgroundReadLoader mBackgroundReadLoader;
    private final Context mContext;
    private final Handler mHandler;

    private static final int READCACHE_INITIAL_CAPACITY = 500;

    public ReadStatusCache(Context context) {
        mContext = context;
        mDefaultREADText = "1";
        mDefaultNOTREADText = "0";
        // Otherwise mController stays null; only the email path uses it.
        if (mContext.getApplicationContext() instanceof TanaApplication) {
            TanaApplication mApplication = ((TanaApplication) mContext.getApplicationContext());
            mController = MessagingController.getInstance(mApplication);
        }
        mReadCache = new HashMap<String, SoftReference<String>>(READCACHE_INITIAL_CAPACITY);

        mHandler = new Handler();

        mBackgroundReadLoader = new BackgroundReadLoader();
        mBackgroundReadLoader.start();
        // getLooper() waits until the worker's looper runs, so a load can be posted at once
        mBackgroundReadLoader.mHandler = new Handler(mBackgroundReadLoader.getLooper());
    }

    /** Ends the worker thread; the screen that built this cache calls it when it is destroyed. */
    public void quit() {
        mBackgroundReadLoader.quit();
    }

    /**
     * Does nothing for an empty id or a status already "read", ignoring case. Otherwise it sets
     * read=1 on the SMS row with that _id. Any exception is swallowed.
     */
    private void markasreadSMS(String lookupKey, String readstatus) {

        if (! TextUtils.isEmpty(lookupKey) && (TextUtils.isEmpty(readstatus) || ! readstatus.equalsIgnoreCase("read"))) {

            try {
                ContentValues values = new ContentValues();
                values.put("read", 1);
                mContext.getContentResolver().update(Uri.parse("content://sms/"), values, "_id=?", new String[] { lookupKey });
            } catch (Exception e) {
                // ignore
            }

        }

    }

    /**
     * Clearing CallLog.Calls.NEW marks the call as seen. The same guards and swallowed exceptions
     * apply as for SMS.
     */
    private void markasreadCALL(String lookupKey, String readstatus) {

        if (! TextUtils.isEmpty(lookupKey) && (TextUtils.isEmpty(readstatus) || ! readstatus.equalsIgnoreCase("read"))) {

            try {
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.NEW, 0);
                mContext.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls._ID + " = ?", new String[] { lookupKey });
            } catch (Exception e) {
                // ignore
            }

        }

    }

    /**
     * Treats lookupKey as a URI whose first three path segments are account number, folder name
     * and message uid. For example, "/3/INBOX/1234" means account 3, folder INBOX, uid 1234. It
     * finds the account, opens the local folder read-write, fetches envelope and body, closes the
     * folder, and then sets the SEEN flag through the controller. Exceptions are printed, not
     * rethrown.
     */
    private void markasreadEmail(String lookupKey, String readstatus) {

        if (! TextUtils.isEmpty(lookupKey) && (TextUtils.isEmpty(readstatus) || ! readstatus.equalsIgnoreCase("read"))) {

            try {

                Account2 mAccount = null;

                Uri uri = Uri.parse(lookupKey);

                List<String> segmentList = uri.getPathSegments();

                String accountId = segmentList.get(0);

                Collection<Account2> accounts = AccountManager2.getInstance(mContext).getAvailableAccounts();

                // Compares the string form of each account number against the first segment; the
                // first match wins.
                for (Account2 account : accounts) {
                    String accountNumber = String.valueOf(account.getAccountNumber());
                    if (accountNumber.equals(accountId)) {
                        mAccount = account;
                        break;
                    }
                }

                mAccount.getUuid();
                String folderName =  segmentList.get(1);
                String uid =  segmentList.get(2);

                LocalStore localStore = mAccount.getLocalStore();
                Folder localFolder = localStore.getFolder(folderName);
                localFolder.open(Folder.OPEN_MODE_RW);
                MailMessage message =
                        localFolder.getMessage(uid);

                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.BODY);
                localFolder.fetch(new MailMessage[] { message }, fp, null);
                localFolder.close();

                if (mAccount != null && message != null) {
                    // The controller gets the folder name, not the folder object already closed
                    // above.
                    mController.setFlag(mAccount, message.getFolder().getName(),
                            new String[] {uid},
                            Flag.SEEN, true);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns "read" without writing anything when id is empty or readstatus is already "read".
     * Otherwise it starts as "pending" and becomes "read" only once the aggregator update and
     * source-specific marking get through without throwing; an exception leaves "pending". SMS and
     * call use thirdpartyid, email uses thirdpartyuri, and other types update only the aggregator
     * row.
     */
    String markasreadAggregateMessageText(String id, String readstatus, String type, String thirdpartyid,
                                                String thirdpartyuri) {

        String readreturn;
        if (TextUtils.isEmpty(id)) {
            readreturn = "read";
        } else if (! TextUtils.isEmpty(readstatus) && readstatus.equalsIgnoreCase("read")) {
             readreturn = "read";
        } else  {
            readreturn = "pending";

            try {

                ContentValues values = new ContentValues();
                values.put("read", "read");
                // Stored as epoch milliseconds in string form.
                values.put("readdate", String.valueOf(new Date().getTime()));
                mContext.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, values,
                        "_id=?", new String[]{id});

                // A null type throws here; the catch then leaves "pending" even though the
                // aggregator row was already updated.
                if (type.equalsIgnoreCase("sms")) {
                    markasreadSMS(thirdpartyid, readstatus);
                } else if (type.equalsIgnoreCase("email")) {
                    markasreadEmail(thirdpartyuri, readstatus);
                } else if (type.equalsIgnoreCase("call")) {
                    markasreadCALL(thirdpartyid, readstatus);
                }
                readreturn = "read";

            } catch (Exception e) {
                // Ignore.
            }
        }

        return readreturn;
    }

    /**
     * On a cache hit, returns the cached status. On a miss, returns readstatus unchanged and
     * queues the marking. The result is cached either way, so a "pending" outcome is not retried
     * while its entry lives. The callback fires only if readstatus was empty or differs from the
     * result, ignoring case. For example, "unread" leads to "read" and fires the callback, while
     * "read" stays "read" and does not.
     */
    public String getReadStatus(final String id, final String readstatus, final String type, final String thirdpartyid,
                                                final String thirdpartyuri, final ReadStatusCallback textCallback) {
        String cachedtext = null;

        SoftReference<String> softReferenceString = mReadCache.get(id);
        if (softReferenceString != null) {
            cachedtext = softReferenceString.get();
        }

        if (cachedtext != null) {
            Log.d("cached read status", cachedtext.toString());
        } else {

            mBackgroundReadLoader.mHandler.postAtFrontOfQueue(new Runnable() {
                public void run() {
                    final String red = markasreadAggregateMessageText(id, readstatus, type, thirdpartyid, thirdpartyuri);

                    mHandler.post(new Runnable() {
                        public void run() {
                            // Runs on the constructing thread, so the map is written only there.
                            mReadCache.put(id, new SoftReference<String>(red));
                            if (TextUtils.isEmpty(readstatus)) {
                                textCallback.onReadStatusLoaded(id);
                            } else if (!readstatus.equalsIgnoreCase(red)) {
                                textCallback.onReadStatusLoaded(id);
                            }
                        }
                    });
                }
            });

            cachedtext = readstatus;
        }

        return cachedtext;

    }

    /**
     * Its mHandler is null until the ReadStatusCache constructor assigns it after start().
     */
    private class BackgroundReadLoader extends HandlerThread {
        public Handler mHandler;

        BackgroundReadLoader() {
            super("BackgroundReadLoader");
        }
    }

}
