package com.drasarex.tana.avatar;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Counts the unread incoming chat messages of a chat contact (aggregator rows of type "chat"
 * still marked read = "pending", stored under the jid without "@taname"). getUnreadCount answers
 * from a cache, else counts on a worker thread and reports through StringResultCallback on the
 * thread that built this object.
 */
public class UnreadCountLoader {

    private final Context mContext;
    private final HashMap<String, SoftReference<String>> mCountCache;
    private final Handler mHandler;
    private final Handler mWorkerHandler;

    public UnreadCountLoader(Context context) {
        mContext = context;
        mCountCache = new HashMap<String, SoftReference<String>>(256);
        mHandler = new Handler();
        // getLooper() waits until the worker's looper runs, so loads can be posted at once
        HandlerThread worker = new HandlerThread("UnreadCountLoader");
        worker.start();
        mWorkerHandler = new Handler(worker.getLooper());
    }

    /** Ends the worker thread; the screen that built this loader calls it when it is destroyed. */
    public void quit() {
        mWorkerHandler.getLooper().quit();
    }

    /** The number of unread incoming chat messages from the jid, as a string. */
    String countUnread(String jid) {
        int count = 0;
        if (!TextUtils.isEmpty(jid)) {
            Cursor c = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, new String[] {"_id"},
                    "type = ? and direction = ? and read = ? and address = ?",
                    new String[] {"chat", "incoming", "pending", jid.replace("@taname", "")}, null);
            if (c != null) {
                count = c.getCount();
                c.close();
            }
        }
        return String.valueOf(count);
    }

    /**
     * Returns the cached count for the jid; on a miss returns null and counts in the background.
     */
    public String getUnreadCount(final String jid, final StringResultCallback callback) {
        String cached = null;
        SoftReference<String> softReference = mCountCache.get(jid);
        if (softReference != null) {
            cached = softReference.get();
        }
        if (cached == null) {
            mWorkerHandler.postAtFrontOfQueue(new Runnable() {
                public void run() {
                    final String count = countUnread(jid);
                    mHandler.post(new Runnable() {
                        public void run() {
                            mCountCache.put(jid, new SoftReference<String>(count));
                            callback.onResult(jid, count);
                        }
                    });
                }
            });
        }
        return cached;
    }
}
