package com.drasarex.tana.messenger;

import android.content.Context;
import android.database.Cursor;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import org.robolectric.Robolectric;

/**
 * Shared steps of the messenger tests: the app's provider, and waiting for rows that background
 * threads write.
 */
public final class MessengerTestSupport {

    private MessengerTestSupport() {
    }

    public static void installProvider() {
        Robolectric.setupContentProvider(AggregatorContentProvider.class,
                "com.drasarex.tana.aggregator.contentprovider");
    }

    /** Waits up to 5 s for a message row matching the selection; the cursor is on it, or null. */
    public static Cursor awaitMessage(Context context, String selection, String[] args) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Cursor c = context.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
                    null, selection, args, null);
            if (c != null && c.moveToFirst()) {
                return c;
            }
            if (c != null) {
                c.close();
            }
            Thread.sleep(50);
        }
        return null;
    }

    public static String column(Cursor c, String name) {
        return c.getString(c.getColumnIndexOrThrow(name));
    }
}
