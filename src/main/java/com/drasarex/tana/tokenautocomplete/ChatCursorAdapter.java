/*
 * Adapts a cursor with name, jid and _id columns into contact_item rows and into ContactToken
 * items for token autocomplete. newView inflates a row and attaches a ChatViewHolder as its tag.
 * bindView fills in the name and jid, hides the call-count, last-dialed and starred views, and
 * asks the AvatarLoader for an avatar of type "chat" keyed by jid. A ChatAvatarCallback can
 * replace that image when loading ends. getItem builds a token from the row at the given position.
 */
package com.drasarex.tana.tokenautocomplete;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;

public class ChatCursorAdapter extends SimpleCursorAdapter {

    private Context context;
    private AvatarLoader imageLoader;

    public ChatCursorAdapter(Context context, Cursor cur, AvatarLoader imageLoader, int rowLayout, String[] from, int[] to)
    {
        super(context, rowLayout, cur, from, to, 0);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.contact_item, null);
        ChatViewHolder holder = new ChatViewHolder(this, v);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        ChatViewHolder holder = (ChatViewHolder) view.getTag();

        // A view with no holder tag is left unbound.
        if (holder != null)
        {

            String username = cursor.getString(cursor.getColumnIndex("name"));
            // A null name becomes empty text rather than being passed to setText.
            if (username == null) username = "";
            holder.name.setText(username);

            String jid = cursor.getString(cursor.getColumnIndex("jid"));
            holder.information.setText(jid);
            holder.callCount.setVisibility(View.GONE);
            holder.lastDialed.setVisibility(View.GONE);
            holder.starred.setVisibility(View.GONE);

            // The tag is set before the avatar request, so ChatAvatarCallback can match the loaded
            // key against it.
            holder.image.setTag(jid);
            Drawable avatarResult = imageLoader.getKeyedAvatar(jid, "chat", jid, new ChatAvatarCallback(this, holder));
            // The loader's immediate result is shown right away; the callback may swap in another
            // drawable later.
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
            String lName = cursor.getString(cursor.getColumnIndex("_id"));
            String value = cursor.getString(cursor.getColumnIndex("name"));
            String phoneNumber = cursor.getString(cursor.getColumnIndex("jid"));

            // jid fills the number argument, and _id fills both of the last two token fields.
            c = new ContactToken(value, phoneNumber, lName, lName);
        }

        // Null when the cursor cannot move to that position.
        return c;
    }

}
