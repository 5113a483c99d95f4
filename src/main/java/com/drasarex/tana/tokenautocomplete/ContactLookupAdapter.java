/*
 * Adapts a contacts-provider cursor shaped by PROJECTION into contact_item rows and ContactToken
 * items. bindView shows the display name and starts a PhoneNumberLookupTask that later writes the
 * contact's phone number into the information view. It also requests an avatar keyed by lookup
 * key, which a LookupAvatarCallback applies. getItem runs its own ContactsContract.Data query for
 * the chosen contact's first phone number and builds the token from it. Both methods read columns
 * by index, so they rely on the order of PROJECTION.
 */
package com.drasarex.tana.tokenautocomplete;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;

public class ContactLookupAdapter extends SimpleCursorAdapter {

    /**
     * Order matters: index 0 is read as _ID, 1 as LOOKUP_KEY and 2 as DISPLAY_NAME.
     */
    public static final String[] PROJECTION = {
            ContactsContract.Data._ID,
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.CONTACT_STATUS,
            ContactsContract.Data.TIMES_CONTACTED,
            ContactsContract.Data.LAST_TIME_CONTACTED,
            ContactsContract.Data.STARRED};

    /**
     * Package-visible so PhoneNumberLookupTask can reach the content resolver.
     */
    Context context;
    private AvatarLoader imageLoader;

    public ContactLookupAdapter(Context context, Cursor cur, AvatarLoader imageLoader, int rowLayout, String[] from, int[] to)
    {
        super(context, rowLayout, cur, from, to, 0);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.contact_item, null);
        LookupViewHolder holder = new LookupViewHolder(this, v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        LookupViewHolder holder = (LookupViewHolder) view.getTag();

        if (holder != null)
        {

            String username = cursor.getString(2);
            if (username == null) username = "";
            holder.name.setText(username);

            String lookupKey = cursor.getString(1);
            // The key is stored under AvatarTag_ID so the lookup task can check, when it finishes,
            // that the row still shows the same contact; a null key stores null and starts no
            // task.
            holder.information.setTag(R.string.AvatarTag_ID, lookupKey);
            if (lookupKey != null) {
                try {
                    // The lookup key serves as both the query value and the tag to compare; any
                    // exception while starting the task is swallowed.
                    loadDisplayNameInto(lookupKey, lookupKey, holder.information);
                } catch (Exception e) {}
            }
            holder.callCount.setVisibility(View.GONE);
            holder.lastDialed.setVisibility(View.GONE);
            holder.starred.setVisibility(View.GONE);

            // A null key becomes the empty string before tagging and the avatar request, so the
            // callback compares against a non-null tag.
            if (lookupKey == null) lookupKey = "";
            holder.image.setTag(lookupKey);
            Drawable avatarResult = imageLoader.getAvatar(lookupKey, new LookupAvatarCallback(this, holder));
            holder.image.setImageDrawable(avatarResult);

        }

    }

    @Override
    public Object getItem(int position)
    {
        Cursor cursor = (Cursor) this.getCursor();

        ContactToken c = null;
        if (cursor.moveToPosition(position))
        {
            String lName = cursor.getString(1);
            String value = cursor.getString(2);
            String contactId = cursor.getString(0);

            String phoneNumber = null;
            ContentResolver contentResolver = context.getContentResolver();
            // Runs on the calling thread and selects only rows of the phone MIME type for this
            // lookup key.
            Cursor dataCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
            new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE
            },
            ContactsContract.Data.LOOKUP_KEY + "=? AND (" + ContactsContract.Data.MIMETYPE + "=? )",
            new String[] {lName, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
            ContactsContract.Data.MIMETYPE + " DESC");

            // Only the first matching row is used; a contact with no phone row yields a token with
            // a null number.
            if (dataCursor.moveToFirst()) {
                phoneNumber = dataCursor.getString(2);
            }

            try {
                dataCursor.close();
            } catch (Exception e) {}

            // The token gets the display name, the phone number (possibly null), _ID and the
            // lookup key.
            c = new ContactToken(value, phoneNumber, contactId, lName);
        }

        return c;
    }

    /**
     * Starts a new task on each call; the task queries by the first argument and writes its result
     * only if the second still matches the view's AvatarTag_ID tag.
     */
    public void loadDisplayNameInto(String phoneNumber, String lookupKey, TextView textView) {
        PhoneNumberLookupTask displayNameLookup = new PhoneNumberLookupTask(this, textView);
        displayNameLookup.execute(new String[] {phoneNumber, lookupKey});
    }

}
