/*
 * Adapts a cursor whose membername column holds a member address into contact_item rows and
 * ContactToken items. bindView shows that address as both the name and the detail line. It infers
 * a contact type from the address's shape and requests an avatar keyed by the address with that
 * type. MemberAvatarCallback applies the avatar later if the row still shows that address. getItem
 * builds a token whose fields all come from membername.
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
import com.drasarex.tana.compression.EmailChecker;

public class MemberCursorAdapter extends SimpleCursorAdapter {

    private Context context;
    private AvatarLoader imageLoader;

    public MemberCursorAdapter(Context context, Cursor cur, AvatarLoader imageLoader, int rowLayout, String[] from, int[] to)
    {
        super(context, rowLayout, cur, from, to, 0);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.contact_item, null);
        MemberViewHolder holder = new MemberViewHolder(this, v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        MemberViewHolder holder = (MemberViewHolder) view.getTag();

        if (holder != null)
        {

            String username = cursor.getString(cursor.getColumnIndex("membername"));
            holder.name.setText(username);

            String address = cursor.getString(cursor.getColumnIndex("membername"));
            String contactId = address;

            // Guess the contact type from the shape of the member address
            String cType;
            // Checks run in order and the first match wins: email form gives "email", all digits
            // gives "sms", text containing "@taname" gives "chat". Otherwise, if the address is
            // all digits after +, -, ( and ) are removed, the type is "call", so "+1-555-0100"
            // becomes "15550100" and counts as call. Anything else is chat.
            if (new EmailChecker().isEmail(address)) {
                cType = "email";
            } else if (TextUtils.isDigitsOnly(address)) {
                cType = "sms";
            } else if  (address.contains("@taname")) {
                cType = "chat";
            } else {
                if (TextUtils.isDigitsOnly(address.replace("+", "").replace("-", "").replace("(", "").replace(")", "")))
                    cType = "call";
                else
                    cType = "chat";
            }

            holder.information.setText(address);
            holder.callCount.setVisibility(View.GONE);
            holder.lastDialed.setVisibility(View.GONE);
            holder.starred.setVisibility(View.GONE);

            // An empty address skips the avatar request and leaves the image view unchanged.
            if (!TextUtils.isEmpty(address))
            {
                holder.image.setTag(address);
                Drawable avatarResult = imageLoader.getKeyedAvatar(address, cType, contactId, new MemberAvatarCallback(this, holder));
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
            String lName = cursor.getString(cursor.getColumnIndex("membername"));
            String phoneNumber = cursor.getString(cursor.getColumnIndex("membername"));
            String value = cursor.getString(cursor.getColumnIndex("membername"));

            // membername supplies all four arguments, so their order makes no difference to the
            // token.
            c = new ContactToken(phoneNumber, value, lName, lName);
        }

        return c;
    }

}
