/*
 * Sets a loaded thumbnail on a row's contact badge only when the badge's tag still matches the
 * sender key the image was loaded for. A late result for a row rebound to another message is
 * dropped.
 */
package com.drasarex.tana.aggregator.messages;

import android.graphics.drawable.Drawable;

import com.drasarex.tana.avatar.DrawableCallback;

class ThumbnailCallback implements DrawableCallback
{
    final MessageListAdapter adapter;
    private final MessageViewHolder holder;

    ThumbnailCallback(MessageListAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onDrawableLoaded(Drawable thumbnail, String senderKey) {
        // A null senderKey throws here; a badge with no tag never matches.
        if (senderKey.equals(holder.contactBadge.getTag())) {
            holder.contactBadge.setImageDrawable(thumbnail);
        }
    }
}
