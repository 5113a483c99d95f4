/*
 * Loads contact photos as drawables on a background thread and caches them by key. getAvatar and
 * getKeyedAvatar first check a map of soft references. On a miss they post a job to the front of a
 * HandlerThread's queue and return the default drawable at once. The job runs one of the
 * loadImageFor* methods, then posts back through a Handler on the constructing thread, which
 * stores the result and fires the DrawableCallback. Every loader takes comma-separated identifiers
 * and returns the first photo it finds, falling back to the default drawable. The constructor must
 * run on a thread with a Looper, because the no-argument Handler binds to it.
 */
package com.drasarex.tana.avatar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.tellafriend.TellaFriendContactsAdapter;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AvatarLoader {
    private final Drawable mDefaultDrawable;
    /**
     * Soft references let the garbage collector reclaim drawables under memory pressure. A cleared
     * entry then reads as null and is loaded again, while its key stays in the map.
     */
    private final HashMap<String, SoftReference<Drawable>> mImageCache;
    private final BackgroundImageLoader mBackgroundImageLoader;
    private final Context mContext;
    /**
     * Bound to the constructing thread's looper, so cache writes and callbacks both run on that
     * thread.
     */
    private final Handler mHandler;

    /**
     * This sets only the starting size; the map grows past it as new keys arrive.
     */
    private static final int IMAGECACHE_INITIAL_CAPACITY = 256;

    public AvatarLoader(Context context, Drawable defaultDrawable) {
        mContext = context;
        mDefaultDrawable = defaultDrawable;

        mImageCache = new HashMap<String, SoftReference<Drawable>>(IMAGECACHE_INITIAL_CAPACITY);

        mHandler = new Handler();

        mBackgroundImageLoader = new BackgroundImageLoader();
        // start() must come before getLooper(), which returns null for a thread that has not been
        // started.
        mBackgroundImageLoader.start();
        // getLooper() waits until the worker's looper runs, so a load can be posted at once
        mBackgroundImageLoader.mHandler = new Handler(mBackgroundImageLoader.getLooper());
    }

    /** Ends the worker thread; the screen that built this loader calls it when it is destroyed. */
    public void quit() {
        mBackgroundImageLoader.quit();
    }

    /**
     * Splits the keys on commas, resolves each through lookupContact, and returns the first
     * contact whose photo stream opens. For example, with "k1,k2" where only k2 has a photo, k2's
     * photo is returned. Null or empty input, or no photo for any key, yields mDefaultDrawable.
     * The blocking ContentResolver calls are why callers run this on the worker thread.
     */
    Drawable loadImageForContact(String lookupkeys) {

        if (! TextUtils.isEmpty(lookupkeys)) {

            String[] lookuparray = lookupkeys.split(",");

            for (String element : lookuparray) {
                String lookupKey = element;
                Uri contactUri = ContactsContract.Contacts.lookupContact(mContext.getContentResolver(),
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey));
                InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(
                        mContext.getContentResolver(), contactUri);
                if (is != null) {
                    return Drawable.createFromStream(is, "contact_image");
                }
                try {
                    is.close();
                } catch (Exception e) {
                    // Ignore.
                }
            }
        }
        return mDefaultDrawable;
    }

    /**
     * For each comma-separated id, first looks for an avatar blob stored in the app's own
     * aggregator provider. If there is none, it finds the system contact linked to that id through
     * a data row in the app's account with the chat mimetype, then opens that contact's photo. The
     * first hit returns; otherwise mDefaultDrawable.
     */
    Drawable loadImageForChat(String jid) {

        if (! TextUtils.isEmpty(jid)) {

            Uri rawContactUri;

            String[] phnearray = jid.split(",");

            for (String element : phnearray) {
                byte[] contact_avatar  = null;
                // The appended "%" makes this a prefix match, so "alice" also matches
                // "alice@host/res". Any "%" or "_" inside the id acts as a wildcard too.
                Cursor mc = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri, null,
                        "jid like ?",
                        new String[] {element.concat("%")}, null);
                if (mc.moveToFirst()) {
                    // Only the first matching row's avatar is read.
                    contact_avatar = mc.getBlob(mc.getColumnIndex("avatar"));
                }
                try {
                    mc.close();
                } catch (Exception e) {
                    // ignore
                }
                if (contact_avatar != null) {
                    Bitmap bavatar = BitmapFactory.decodeByteArray(contact_avatar, 0, contact_avatar.length);
                    return new BitmapDrawable(mContext.getResources(), bavatar);
                }

                String cid = null;

                // The account name and type parameters limit the Data query to raw contacts of the
                // app's own account.
                rawContactUri =
                        ContactsContract.Data.CONTENT_URI
                                .buildUpon()
                                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, mContext.getString(R.string.app_name))
                                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, mContext.getString(R.string.TANACONTACTSACCOUNT_TYPE))
                                .appendQueryParameter(ContactsContract.RawContacts.SYNC1, element)
                                .build();

                // Requires DATA1 to equal the id exactly and the mimetype to be the app's chat
                // item. Only the first row's contact id is kept.
                Cursor cursorim = mContext.getContentResolver().
                        query(rawContactUri, new String[]{ContactsContract.Data.CONTACT_ID}, ContactsContract.Data.DATA1 + " =? and " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " =?",
                                new String[]{element, mContext.getString(R.string.TANACHAT_MIMETYPE_ITEM)}, null);

                if (cursorim.moveToFirst()) {
                    cid = cursorim.getString(0);
                }
                try {
                    cursorim.close();
                } catch (Exception e) {
                    // Ignore.
                }

                if (! TextUtils.isEmpty(cid)) {

                    Uri contactUri = ContactsContract.Contacts.lookupContact(mContext.getContentResolver(),
                            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cid));

                    InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(
                            mContext.getContentResolver(), contactUri);
                    if (is != null) {
                        return Drawable.createFromStream(is, "contact_image");
                    }

                    try {
                        is.close();
                    } catch (Exception e) {
                        // Ignore.
                    }
                }
            }
        }
        return mDefaultDrawable;
    }

    /**
     * Tries three passes over the comma-separated addresses, each returning on the first photo.
     * First, lookup keys of system contacts holding the address go to loadImageForContact. Second,
     * contact ids from app-account rows with the email mimetype each have their photo tried.
     * Third, the addresses found in those rows go to loadImageForChat. If all three fail, the
     * default drawable is returned.
     */
    Drawable loadImageForEmail(String email) {

        // Puts contacts whose display name has no '@' first, then sorts by name, then by address
        // ignoring case. Because moveToFirst takes the top row, a contact with a real name beats
        // one named only by an address.
        String order = "CASE WHEN " + ContactsContract.Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " +
                ContactsContract.Contacts.DISPLAY_NAME + ", " +
                ContactsContract.CommonDataKinds.Email.DATA + " COLLATE NOCASE";
        String filter = ContactsContract.CommonDataKinds.Email.DATA + " =?";

        if (! TextUtils.isEmpty(email)) {
            String lookupkeys = null;
            Cursor cursor;

            String[] phnearray = email.split(",");

            for (String element : phnearray) {
                cursor = mContext.getContentResolver().query(ContactsContract
                                .CommonDataKinds.Email.CONTENT_URI,
                        TellaFriendContactsAdapter.EMAILPROJECTION, filter, new String[]{element}, order);

                if (cursor.moveToFirst()) {
                    if (TextUtils.isEmpty(lookupkeys)) {
                        lookupkeys = cursor.getString(1);
                    } else {
                        // Builds the comma-joined form that loadImageForContact splits, for
                        // example "k1" and then "k1,k2". An address with no matching contact adds
                        // nothing.
                        lookupkeys = lookupkeys.concat(",").concat(cursor.getString(1));
                    }

                }
                try {
                    cursor.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (!TextUtils.isEmpty(lookupkeys)) {
                Drawable mDrawable =  loadImageForContact(lookupkeys);
                // loadImageForContact returns the default drawable rather than null when no photo
                // exists, so only a real photo returns here and otherwise the later passes run.
                if (mDrawable != null && mDrawable != mDefaultDrawable) {
                    return mDrawable;
                }
            }

            Uri rawContactUri;
            String cid = null;
            String usernames = null;

            for (String element : phnearray) {
                // Only the account is scoped here; the address is matched in the selection below.
                rawContactUri =
                        ContactsContract.Data.CONTENT_URI
                                .buildUpon()
                                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, mContext.getString(R.string.app_name))
                                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, mContext.getString(R.string.TANACONTACTSACCOUNT_TYPE))
                                .build();

                // Column 0 is the contact id and column 1 is DATA1. Since the selection pins DATA1
                // to the address, usernames ends up as the matched addresses themselves, for
                // example "a@x,b@y".
                Cursor cursorim = mContext.getContentResolver().
                        query(rawContactUri, new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1}, ContactsContract.Data.DATA1 + " =? and " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " =?",
                                new String[]{element, mContext.getString(R.string.TANAEMAIL_MIMETYPE_ITEM)}, null);

                if (cursorim.moveToFirst()) {
                    if (TextUtils.isEmpty(cid)) {
                        cid = cursorim.getString(0);
                    } else {
                        cid = cid.concat(",").concat(cursorim.getString(0));
                    }

                    if (TextUtils.isEmpty(usernames)) {
                        usernames = cursorim.getString(1);
                    } else {
                        usernames = usernames.concat(",").concat(cursorim.getString(1));
                    }

                }
                try {
                    cursorim.close();
                } catch (Exception e) {
                    // ignore
                }
            }

            if (! TextUtils.isEmpty(cid)) {

                // The ids gathered above are each tried in order, and the first photo returns.
                String[] earray = cid.split(",");

                for (String element : earray) {

                    Uri contactUri = ContactsContract.Contacts.lookupContact(mContext.getContentResolver(),
                            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, element));

                    InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(
                            mContext.getContentResolver(), contactUri);
                    if (is != null) {
                        return Drawable.createFromStream(is, "contact_image");
                    }

                    try {
                        is.close();
                    } catch (Exception e) {
                        // Ignore.
                    }
                }
            }
            if (! TextUtils.isEmpty(usernames)) {
                // Reached only when no contact photo was found. The matched addresses are passed
                // on to be treated as chat ids.
                return loadImageForChat(usernames);
            }
        }
        return mDefaultDrawable;
    }

    /**
     * For each comma-separated number, PhoneLookup returns contacts matching that number, and the
     * first row's lookup key is collected. The joined keys go to loadImageForContact, and the
     * default drawable is returned if none match.
     */
    Drawable loadImageForAggregateNumber(String number) {

        if (! TextUtils.isEmpty(number)) {

            String lookupkeys = null;
            Cursor cursor;

            String[] phnearray = number.split(",");

            for (String element : phnearray) {

                // Encoding keeps characters such as '+' or '#' intact inside the path segment.
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(element));

                cursor = mContext.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null);

                if (cursor.moveToFirst()) {
                    if (TextUtils.isEmpty(lookupkeys)) {
                        lookupkeys = cursor.getString(0);
                    } else {
                        lookupkeys = lookupkeys.concat(",").concat(cursor.getString(0));
                    }

                }
                try {
                    cursor.close();
                } catch (Exception e) {
                    // ignore
                }
            }

            return TextUtils.isEmpty(lookupkeys) ? mDefaultDrawable : loadImageForContact(lookupkeys);
        } else {
            return mDefaultDrawable;
        }
    }

    /**
     * On a cache hit, returns the stored drawable. On a miss, or when the reference has been
     * cleared, it queues a contact load and returns the default drawable at once; the callback
     * fires later with the result. Front-of-queue posting makes the newest request run next.
     * Default results are cached too, so a contact without a photo is not retried while its entry
     * lives. Two misses for the same key before the first load finishes queue two loads.
     */
    public Drawable getAvatar(final String lookupKey, final DrawableCallback imageCallback) {
        Drawable drawable = null;
        SoftReference<Drawable> softReferenceDrawable = mImageCache.get(lookupKey);
        if (softReferenceDrawable != null) {
            drawable = softReferenceDrawable.get();
        }

        if (drawable == null) {
            mBackgroundImageLoader.mHandler.postAtFrontOfQueue(new Runnable() {
                public void run() {
                    final Drawable d = loadImageForContact(lookupKey);

                    mHandler.post(new Runnable() {
                        public void run() {

                            // Runs on the constructing thread, the same thread that reads the map
                            // in the getters.
                            mImageCache.put(lookupKey, new SoftReference<Drawable>(d));
                            imageCallback.onDrawableLoaded(d, lookupKey);

                        }
                    });
                }
            });
            return mDefaultDrawable;
        }

        return drawable;

    }

    public Drawable getKeyedAvatar(final String number, final String type, final String id, final DrawableCallback imageCallback) {
        Drawable drawable = null;
        // The cache is read and written by id, the key the callback reports.
        SoftReference<Drawable> softReferenceDrawable = mImageCache.get(id);
        if (softReferenceDrawable != null) {
            drawable = softReferenceDrawable.get();
        }

        if (drawable == null) {
            // The try covers only the posting. Exceptions thrown inside run() happen later on the
            // worker thread, outside it.
            try {
                mBackgroundImageLoader.mHandler.postAtFrontOfQueue(new Runnable() {
                    public void run() {

                        String numbertemp = number.replace("@taname", "").replace("+", "").replace("-", "").replace("(", "").replace(")", "").replace(" ", "");

                        final Drawable d  = type.equalsIgnoreCase("chat") ? loadImageForChat(number) : type.equalsIgnoreCase("email") ?
                                loadImageForEmail(number) : TextUtils.isDigitsOnly(numbertemp) ? loadImageForAggregateNumber(number) : loadImageForChat(number);

                        mHandler.post(new Runnable() {
                            public void run() {

                                mImageCache.put(id, new SoftReference<Drawable>(d));
                                imageCallback.onDrawableLoaded(d, id);

                            }
                        });
                    }
                });
            } catch (Exception e) {
                // ignore
            }
            return mDefaultDrawable;
        }

        return drawable;
    }

    /**
     * Its mHandler is null until the AvatarLoader constructor assigns it after start().
     */
    private class BackgroundImageLoader extends HandlerThread {
        public Handler mHandler;

        BackgroundImageLoader() {
            super("BackgroundImageLoader");
        }
    }
}
