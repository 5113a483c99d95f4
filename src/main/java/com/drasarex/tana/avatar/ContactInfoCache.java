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
 * Finds the hashtag group (aggregate_hashtags_groups: name, comma-separated member addresses,
 * colour) that an address belongs to. getNameAsync answers from a cache by message id, else loads
 * on a worker thread and reports "name,color" through ContactInfoCallback on the thread that built
 * this object.
 */
public class ContactInfoCache {

    private final Context mContext;
    private final HashMap<String, SoftReference<String>> mNameCache;
    private final Handler mHandler;
    private final Handler mWorkerHandler;

    public ContactInfoCache(Context context) {
        mContext = context;
        mNameCache = new HashMap<String, SoftReference<String>>(256);
        // bound to the constructing thread, where the cache writes and callbacks run
        mHandler = new Handler();
        // getLooper() waits until the worker's looper runs, so loads can be posted at once
        HandlerThread worker = new HandlerThread("ContactInfoCache");
        worker.start();
        mWorkerHandler = new Handler(worker.getLooper());
    }

    /** Ends the worker thread; the screen that built this cache calls it when it is destroyed. */
    public void quit() {
        mWorkerHandler.getLooper().quit();
    }

    // the first hashtag group whose member list holds one of the comma-separated addresses, or
    // whose member list is the given list itself
    private Cursor queryGroup(String address, String[] projection) {
        for (String element : address.split(",")) {
            Cursor c = mContext.getContentResolver().query(AggregatorContentProvider.aggregateHashtagsUri, projection,
                    "address = ? or (',' || address || ',') like ?", new String[] {address, "%," + element.trim() + ",%"}, null);
            if (c != null && c.moveToFirst()) {
                return c;
            }
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /** "name,color" of the hashtag group of the address, or null when it belongs to none. */
    String loadNameAndColor(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        Cursor c = queryGroup(address, new String[] {"name", "color"});
        if (c == null) {
            return null;
        }
        String result = c.getString(0) + "," + c.getString(1);
        c.close();
        return result;
    }

    /** The member addresses of the hashtag group of the address, or null when it belongs to none. */
    public String lookupAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        Cursor c = queryGroup(address, new String[] {"address"});
        if (c == null) {
            return null;
        }
        String result = c.getString(0);
        c.close();
        return result;
    }

    /**
     * Returns the cached "name,color" for the id; on a miss returns null and loads it, calling back
     * only when the address belongs to a hashtag group.
     */
    public String getNameAsync(final String id, final String address, final ContactInfoCallback callback) {
        String cached = null;
        SoftReference<String> softReference = mNameCache.get(id);
        if (softReference != null) {
            cached = softReference.get();
        }
        if (cached == null) {
            mWorkerHandler.postAtFrontOfQueue(new Runnable() {
                public void run() {
                    final String info = loadNameAndColor(address);
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (!TextUtils.isEmpty(info)) {
                                mNameCache.put(id, new SoftReference<String>(info));
                                callback.onNameLoaded(info, id);
                            }
                        }
                    });
                }
            });
        }
        return cached;
    }
}
