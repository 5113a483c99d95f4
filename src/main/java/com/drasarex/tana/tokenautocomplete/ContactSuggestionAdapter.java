/*
 * Adapts a cursor with contactname, address, _id and type columns into contact_item rows and
 * ContactToken items. Each row shows the contact name, or the address when no name is stored, with
 * the address underneath. The avatar is requested from AvatarLoader by address, type and id.
 * ContactAvatarCallback swaps it in after loading if the row still shows that address. getItem
 * turns the row at a position into a token keyed by address.
 */
package com.drasarex.tana.tokenautocomplete;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;

public class ContactSuggestionAdapter extends SimpleCursorAdapter {

    private Context context;
    private AvatarLoader imageLoader;

    public ContactSuggestionAdapter(Context context, Cursor cur, AvatarLoader imageLoader, int rowLayout, String[] from, int[] to)
    {
        super(context, rowLayout, cur, from, to, 0);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.contact_item, null);
        ContactViewHolder holder = new ContactViewHolder(this, v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        ContactViewHolder holder = (ContactViewHolder) view.getTag();

        if (holder != null)
        {

            String username = cursor.getString(cursor.getColumnIndex("contactname"));
            // Only a null name falls back to the address here; an empty name is shown empty,
            // whereas getItem treats empty as missing too.
            if (username == null)
            {
                username = cursor.getString(cursor.getColumnIndex("address"));
            }
            holder.name.setText(username);

            String address = cursor.getString(cursor.getColumnIndex("address"));
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            String cType = cursor.getString(cursor.getColumnIndex("type"));
            holder.information.setText(address);
            holder.callCount.setVisibility(View.GONE);
            holder.lastDialed.setVisibility(View.GONE);
            holder.starred.setVisibility(View.GONE);

            // With a null or empty address no avatar is requested and the image view is not
            // touched.
            if (!TextUtils.isEmpty(address))
            {
                holder.image.setTag(address);
                Drawable avatarResult = imageLoader.getKeyedAvatar(address, cType, contactId, new ContactAvatarCallback(this, holder));
                holder.image.setImageDrawable(avatarResult);
            }

        }

    }

    @Override
    public Object getItem(int position)
    {
        Cursor cursor = (Cursor) this.getCursor();

        ContactToken c = null;
        if (cursor.moveToPosition(position))
        {
            String lName = cursor.getString(cursor.getColumnIndex("address"));
            String value = cursor.getString(cursor.getColumnIndex("contactname"));
            // A null or empty name falls back to the address; for example, contactname "" with
            // address "5550100" gives a token named "5550100".
            if (TextUtils.isEmpty(value))
            {
                value = cursor.getString(cursor.getColumnIndex("address"));
            }

            String phoneNumber = cursor.getString(cursor.getColumnIndex("address"));

            // The address fills the number and both identifier fields.
            c = new ContactToken(value, phoneNumber, lName, lName);
        }

        return c;
    }

}
