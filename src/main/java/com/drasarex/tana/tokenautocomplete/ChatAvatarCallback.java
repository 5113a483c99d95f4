/*
 * Receives a drawable that finished loading for a chat row and shows it only if the row's image
 * view still carries the same key as its tag.
 */
package com.drasarex.tana.tokenautocomplete;

import android.graphics.drawable.Drawable;

import com.drasarex.tana.avatar.DrawableCallback;

class ChatAvatarCallback implements DrawableCallback
{

    final ChatCursorAdapter adapter;
    private final ChatViewHolder holder;

    ChatAvatarCallback(ChatCursorAdapter adapter, ChatViewHolder viewHolder)
    {
        this.adapter = adapter;
        holder = viewHolder;
    }

    public void onDrawableLoaded(Drawable drawable, String key)
    {
        Object obj = holder.image.getTag();
        // Rows are reused while scrolling, so a drawable for a jid the row no longer shows is
        // ignored.
        if (key.equals(obj))
        {
            holder.image.setImageDrawable(drawable);
        }

    }
}
