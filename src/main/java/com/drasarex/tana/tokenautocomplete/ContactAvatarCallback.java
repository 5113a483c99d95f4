/*
 * Receives a drawable that finished loading for a suggestion row and applies it only if the row's
 * image view tag still equals the key the drawable was loaded for.
 */
package com.drasarex.tana.tokenautocomplete;

import android.graphics.drawable.Drawable;

import com.drasarex.tana.avatar.DrawableCallback;

class ContactAvatarCallback implements DrawableCallback
{

    final ContactSuggestionAdapter adapter;
    private final ContactViewHolder holder;

    ContactAvatarCallback(ContactSuggestionAdapter adapter, ContactViewHolder viewHolder)
    {
        this.adapter = adapter;
        holder = viewHolder;
    }

    public void onDrawableLoaded(Drawable drawable, String key)
    {
        Object obj = holder.image.getTag();
        // Rows are reused while scrolling, so a drawable for an address the row no longer shows is
        // ignored.
        if (key.equals(obj))
        {
            holder.image.setImageDrawable(drawable);
        }

    }
}
