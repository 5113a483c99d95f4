/*
 * Loads contact avatars for phone numbers or comma-separated ids, with a cache keyed by the
 * requested string. getAvatar and requestAvatar return a cached drawable or the default at once
 * and post a load to the worker LooperThread. A phone number is resolved to a contact lookup key
 * and its photo; failing that, each id is tried in turn, first for an avatar blob in
 * AggregatorContentProvider and then for a contact whose chat data row matches it. Anything not
 * found yields the default avatar.
 */
package org.caldador.dialer2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AvatarLoader {
    /**
     * Values are soft references that the collector may clear under memory pressure; a cleared
     * entry is treated as a miss and loaded again.
     */
    final HashMap<String, SoftReference<Drawable>> cache;
    /**
     * Bound to the looper of the thread that constructs the loader, which must have one.
     */
    final Handler handler;
    private final Context context;
    private final LooperThread loaderThread;
    private final Drawable defaultAvatar;

    public AvatarLoader(Context context, Drawable defaultAvatar) {
        this.context = context;
        this.defaultAvatar = defaultAvatar;
        this.cache = new HashMap<String, SoftReference<Drawable>>(256);
        this.handler = new Handler();
        loaderThread = new LooperThread(this);
        loaderThread.start();
    }

    /** Ends the worker thread; the screen that built this loader calls it when it is destroyed. */
    public void quit() {
        // the handler is set once the thread runs its looper
        if (loaderThread.handler != null) {
            // Looper.quit discards messages still queued, so pending loads never run.
            loaderThread.handler.getLooper().quit();
        }
    }

    Drawable loadAvatarFromJids(String mainJid) {
        if (!TextUtils.isEmpty(mainJid)) {
            // Ids are tried in order and the first one that yields an image wins; for "a,b", b is
            // only tried when a gives nothing.
            for (String x : mainJid.split(",")) {
                byte[] data = null;
                // The trailing % makes LIKE a prefix match, so any stored value that starts with x
                // matches; only the first row is read.
                Cursor c = context.getContentResolver()
                        .query(AggregatorContentProvider.contactListUri, null, "jid like ?", new String[] { x.concat("%") }, null);
                if (c.moveToFirst())
                    data = c.getBlob(c.getColumnIndex("avatar"));
                try {
                    c.close();
                } catch (Exception ex) {
                }
                // A stored blob takes precedence over the system contact photo.
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    return new BitmapDrawable(context.getResources(), bitmap);
                } else {
                    // Passes this app's account name and type and the id as URI parameters of the
                    // Data query.
                    Uri uri = ContactsContract.Data.CONTENT_URI.buildUpon()
                            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME,
                                    context.getString(R.string.app_name))
                            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE,
                                    context.getString(R.string.TANACONTACTSACCOUNT_TYPE))
                            .appendQueryParameter("sync1", x).build();

                    // Finds the contact whose data row of the app's chat mime type holds x in
                    // DATA1.
                    Cursor crs = context.getContentResolver().query(uri, new String[] { ContactsContract.Data.CONTACT_ID },
                            ContactsContract.Data.DATA1 + " =? and " + ContactsContract.Data.MIMETYPE + " =?",
                            new String[] { x, context.getString(R.string.TANACHAT_MIMETYPE_ITEM) }, null);
                    String contactId = null;
                    if (crs.moveToFirst())
                        contactId = crs.getString(0);
                    try {
                        crs.close();
                    } catch (Exception ex) {
                    }
                    // When no contact id is found, the loop moves on to the next id.
                    if (!TextUtils.isEmpty(contactId)) {
                        Uri lookupUri2 = ContactsContract.Contacts.lookupContact(context.getContentResolver(),
                                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
                        InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                                lookupUri2);
                        // A contact without a photo gives a null stream, and the loop then goes on
                        // to the next id.
                        if (is != null)
                            return Drawable.createFromStream(is, "contact_image");
                        try {
                            is.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        return defaultAvatar;
    }

    Drawable loadAvatarByLookupKey(String lookupKey) {
        // lookupContact resolves the key to a current contact URI, or returns null when no contact
        // matches, which yields the default.
        Uri lookupUri = ContactsContract.Contacts.lookupContact(context.getContentResolver(),
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey));
        if (lookupUri == null) {
            return defaultAvatar;
        } else {
            InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), lookupUri);
            if (is != null)
                return Drawable.createFromStream(is, "contact_image");
            else
                return defaultAvatar;
        }
    }

    Drawable loadAvatarByPhoneNumber(String phone) {
        if (!TextUtils.isEmpty(phone))
            try {
                String lookup = null;
                // Uri.encode escapes characters such as # so that the number stays a single path
                // segment.
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
                Cursor c = context.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.LOOKUP_KEY }, null,
                        null, null);
                if (c.moveToFirst())
                    lookup = c.getString(0);
                try {
                    c.close();
                } catch (Exception ex) {
                }
                if (!TextUtils.isEmpty(lookup)) {
                    return loadAvatarByLookupKey(lookup);
                } else {
                    // When no contact has this number, the number itself is tried as an id list.
                    return loadAvatarFromJids(phone);
                }
            } catch (Exception ex) {
                return defaultAvatar;
            }
        else
            return defaultAvatar;
    }

    public Drawable getAvatar(String phone, ImageCallback imageCallback) {
        Drawable avatar = null;
        // The key is the raw string, so differently formatted numbers are cached separately.
        SoftReference<Drawable> softReference = cache.get(phone);

        if (softReference != null)
            avatar = softReference.get();
        if (avatar == null) {
            // postAtFrontOfQueue runs the newest request first: if A and then B are requested
            // while the worker is busy, B loads before A.
            loaderThread.handler.postAtFrontOfQueue(new PhotoLoadRunnable(this, phone, imageCallback));
            avatar = defaultAvatar;
        }
        return avatar;
    }

    /**
     * Same cache check as getAvatar, but posts a ThumbLoadRunnable; any exception while posting is
     * swallowed, so the default is still returned.
     */
    public Drawable requestAvatar(String phone, ImageCallback imageCallback) {
        Drawable avatar = null;
        SoftReference<Drawable> softReference = cache.get(phone);

        if (softReference != null)
            avatar = softReference.get();
        if (avatar == null) {
            try {
                loaderThread.handler.postAtFrontOfQueue(new ThumbLoadRunnable(this, phone, imageCallback));
            } catch (Exception ex) {
            }
            avatar = defaultAvatar;
        }
        return avatar;
    }
}
