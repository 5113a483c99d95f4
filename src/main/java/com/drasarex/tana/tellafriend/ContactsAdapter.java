/*
 * Binds contact cursor rows to checkable list items that show a name, a second line and an avatar,
 * and provides alphabetic fast-scroll sections. Each bound row records its lookup key in seenKeys,
 * and its checkbox adds or removes that key in checkedKeys through ContactCheckListener; both
 * lists are handed out live by their getters. The second line is the cursor's email address for
 * EMAIL, a phone number queried per row for PHONE, and empty otherwise. Avatars come from the
 * AvatarLoader, and ContactImageCallback fills them in later.
 */
package com.drasarex.tana.tellafriend;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

import com.drasarex.tana.R;

import java.util.ArrayList;

public class ContactsAdapter extends CursorAdapter implements SectionIndexer {
    private final Resources resources;
    private final org.caldador.dialer2.AvatarLoader imageLoader;
    AlphabetIndexer indexer;
    /**
     * Column order matters: bindView reads index 1 as the lookup key and index 2 as the display
     * name, and the indexer also uses index 2.
     */
    public static final String[] PROJECTION_BASIC = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME};
    /**
     * Keeps the same first three columns as PROJECTION_BASIC and adds the address at index 3,
     * which bindView reads for EMAIL rows.
     */
    public static final String[] PROJECTION_EMAIL = {ContactsContract.CommonDataKinds.Email._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.ADDRESS,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID
    };
    ArrayList<String> checkedKeys;
    private boolean dirty;
    private ArrayList<String> seenKeys;
    private Context context;
    private ContactType contactType;

    public ContactsAdapter(Context context, Cursor c, org.caldador.dialer2.AvatarLoader imageLoader, ContactType contactType) {
        super(context, c);
        checkedKeys = new ArrayList<String>();
        seenKeys = new ArrayList<String>();
        resources = context.getResources();
        this.imageLoader = imageLoader;
        dirty = false;
        this.context = context;
        this.contactType = contactType;
        // column 2 holds the display name
        indexer = new AlphabetIndexer(c, 2, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");

    }//end constructor

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.tellafriendcontact_item, null);
        view.setTag(new ContactViewHolder(this, view));
        return view;
    }//end method


    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        if (holder != null) {

            String contactName = cursor.getString(2);
            if (contactName == null) {
                contactName = "";
            }
            holder.name.setText(contactName);

            String key = cursor.getString(1);
            if (!seenKeys.contains(key)) {
                seenKeys.add(key);
            }

            String row2 = null;

            if (contactType.equals(ContactType.EMAIL)) {
                row2 = cursor.getString(3);
            }

            // For PHONE, the Data table is queried by lookup key and phone MIME type on every
            // bind, and the first row's number becomes the second line.
            if (contactType.equals(ContactType.PHONE)) {

                ContentResolver cr = this.context.getContentResolver();
                Cursor phones = cr.query(Data.CONTENT_URI,
                        new String[]{Data.DISPLAY_NAME, Data.MIMETYPE, Phone.DATA1,
                                Phone.TYPE},
                        Data.LOOKUP_KEY + "=? AND (" + Data.MIMETYPE + "=? )",
                        new String[]{key, Phone.CONTENT_ITEM_TYPE},
                        Data.MIMETYPE + " DESC");

                if (phones.moveToFirst()) {
                    row2 = phones.getString(2);
                }
                try {
                    phones.close();
                } catch (Exception ex) {
                }


            }
            // A null, empty or -1 value shows as an empty line.
            row2 = TextUtils.equals(row2, "-1") || TextUtils.isEmpty(row2) ? "" : row2;
            holder.information.setText(row2);

            holder.callCount.setVisibility(View.GONE);
            holder.starred.setVisibility(View.GONE);

            // The new listener is set before setChecked, so restoring the state of a recycled row
            // updates this row's key and not the key of the row it showed before.
            holder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, key));
            holder.checkBox.setChecked(checkedKeys.contains(key));

            // The tag is set before the avatar request so ContactImageCallback can match the
            // loaded image to this key.
            holder.image.setTag(key);
            Drawable d = imageLoader.getAvatar(key, new ContactImageCallback(this, holder));
            holder.image.setImageDrawable(d);

        }//end if

    }//end method

    @Override
    public int getPositionForSection(int i) {
        return indexer.getPositionForSection(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return indexer.getSectionForPosition(i);
    }

    @Override
    public Object[] getSections() {
        return indexer.getSections();
    }

    /**
     * Returns the live list, so later checkbox changes show up in it.
     */
    public ArrayList<String> getCheckedKeys() {
        return checkedKeys;
    }

    public ArrayList<String> getSeenKeys() {
        return seenKeys;
    }
}//end class
