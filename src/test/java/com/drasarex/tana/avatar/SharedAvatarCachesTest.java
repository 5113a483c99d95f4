/*
 * Tests three caches that return a cached answer, or null or a placeholder, at once, and otherwise
 * load in the background and report through a callback that carries the caller's key. Each test
 * starts a load with a callback and pumps the main looper until result[1] is filled. It then asks
 * again, often with a null callback, to show that the answer is now cached. The content provider
 * is registered under its authority in setUp so the caches' queries reach it.
 */
package com.drasarex.tana.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The inbox's hashtag labels (ContactInfoCache over the hashtag groups) and the chat list's unread
 * badges (UnreadCountLoader over the aggregator rows), loaded in the background and called back
 * on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedAvatarCachesTest {

    private Context context;
    /**
     * Slot 0 takes the callback's key and slot 1 its value; awaitCallback waits on slot 1, so a
     * test that loads again clears that slot first.
     */
    private final String[] result = new String[2];

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AggregatorContentProvider.class, "com.drasarex.tana.aggregator.contentprovider");
    }

    /**
     * Up to 200 rounds of 10 ms, about 2 seconds. Each round idles the main looper because the
     * callbacks arrive on the main thread, which Robolectric does not run on its own.
     */
    private void awaitCallback() throws InterruptedException {
        for (int i = 0; i < 200 && result[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void insertChat(String address, String direction, String read) {
        ContentValues cv = new ContentValues();
        cv.put("type", "chat");
        cv.put("address", address);
        cv.put("direction", direction);
        cv.put("read", read);
        context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, cv);
    }

    @Test
    public void hashtagOfAnAddressIsFoundAmongTheGroupMembers() throws Exception {
        ContentValues group = new ContentValues();
        group.put("name", "football");
        group.put("address", "0712345678,bob@example.com,carol");
        group.put("color", Color.BLUE);
        context.getContentResolver().insert(AggregatorContentProvider.aggregateHashtagsUri, group);

        ContactInfoCache cache = new ContactInfoCache(context);
        // A lookup matches one whole member of the comma-separated list, or the whole stored
        // string.
        assertEquals("0712345678,bob@example.com,carol", cache.lookupAddress("bob@example.com"));
        assertEquals("0712345678,bob@example.com,carol", cache.lookupAddress("0712345678,bob@example.com,carol"));
        assertNull(cache.lookupAddress("bob"));

        // Null means nothing is cached yet; the callback later gets key "7" and "name,color", here
        // "football," followed by Color.BLUE, which is -16776961.
        assertNull(cache.getNameAsync("7", "carol", new ContactInfoCallback() {
            public void onNameLoaded(String nameAndColor, String key) {
                result[0] = key;
                result[1] = nameAndColor;
            }
        }));
        awaitCallback();
        assertEquals("7", result[0]);
        assertEquals("football," + Color.BLUE, result[1]);
        assertEquals("football," + Color.BLUE, cache.getNameAsync("7", "carol", null));
    }

    @Test
    public void unreadCountTakesOnlyPendingIncomingChatsOfThatContact() throws Exception {
        // Of these five rows only the first two count; the read row, the outgoing row and carol's
        // row are left out, so the expected count is "2".
        insertChat("bob", "incoming", "pending");
        insertChat("bob", "incoming", "pending");
        insertChat("bob", "incoming", "read");
        insertChat("bob", "outgoing", "pending");
        insertChat("carol", "incoming", "pending");

        UnreadCountLoader loader = new UnreadCountLoader(context);
        // The key carries the "@taname" domain while the rows store plain "bob", and they still
        // match.
        assertNull(loader.getUnreadCount("bob@taname", new StringResultCallback() {
            public void onResult(String key, String count) {
                result[0] = key;
                result[1] = count;
            }
        }));
        awaitCallback();
        assertEquals("bob@taname", result[0]);
        assertEquals("2", result[1]);
        assertEquals("2", loader.getUnreadCount("bob@taname", null));
    }

    @Test
    public void callRowsReadAsSentencesAfterTheAddressPlaceholder() throws Exception {
        // The empty builder is the placeholder text.
        SpannedTextCache cache = new SpannedTextCache(context, new SpannableStringBuilder(""));
        SpannedTextCallback textCallback = new SpannedTextCallback() {
            public void onTextLoaded(SpannableStringBuilder text, String key) {
                result[0] = key;
                result[1] = text.toString();
            }
        };

        // Before the load finishes, the call returns the address on its own as the text to show.
        assertEquals("0712345678", cache.getCachedCallText("c1", "0712345678", "incoming", AggregatorTableValues.MISSED, textCallback).toString());
        awaitCallback();
        assertEquals("c1", result[0]);
        assertEquals("you missed a call from 0712345678", result[1]);
        assertEquals("you missed a call from 0712345678", cache.getCachedCallText("c1", "0712345678", "incoming", AggregatorTableValues.MISSED, textCallback).toString());

        // Cleared so that awaitCallback waits for the second load rather than returning at once.
        result[1] = null;
        cache.getCachedCallText("c2", "0712345678", "outgoing", "outgoing", textCallback);
        awaitCallback();
        assertEquals("you made a call to 0712345678", result[1]);
    }
}
