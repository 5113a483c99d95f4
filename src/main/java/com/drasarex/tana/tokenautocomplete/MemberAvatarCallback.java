/*
 * Receives a drawable that finished loading for a member row and applies it only if the row's
 * image view tag still equals the member address it was requested for.
 */
package com.drasarex.tana.tokenautocomplete;

import android.graphics.drawable.Drawable;

import com.drasarex.tana.avatar.DrawableCallback;

class MemberAvatarCallback implements DrawableCallback
{

    final MemberCursorAdapter adapter;
    private final MemberViewHolder holder;

    MemberAvatarCallback(MemberCursorAdapter adapter, MemberViewHolder viewHolder)
    {
        this.adapter = adapter;
        holder = viewHolder;
    }

    public void onDrawableLoaded(Drawable drawable, String key)
    {
        Object obj = holder.image.getTag();
        // Rows are reused while scrolling, so a drawable for an address the row no longer shows is
        // dropped.
        if (key.equals(obj))
        {
            holder.image.setImageDrawable(drawable);
        }

    }
}
