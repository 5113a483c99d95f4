/*
 * Receives a drawable that finished loading for a contacts-lookup row and applies it only if the
 * row's image view tag still equals the lookup key it was loaded for.
 */
package com.drasarex.tana.tokenautocomplete;

import android.graphics.drawable.Drawable;

import com.drasarex.tana.avatar.DrawableCallback;

class LookupAvatarCallback implements DrawableCallback
{

    final ContactLookupAdapter adapter;
    private final LookupViewHolder holder;

    LookupAvatarCallback(ContactLookupAdapter adapter, LookupViewHolder viewHolder)
    {
        this.adapter = adapter;
        holder = viewHolder;
    }

    public void onDrawableLoaded(Drawable drawable, String key)
    {
        Object obj = holder.image.getTag();
        // Rows are reused while scrolling, so a drawable for a contact the row no longer shows is
        // dropped.
        if (key.equals(obj))
        {
            holder.image.setImageDrawable(drawable);
        }

    }
}
