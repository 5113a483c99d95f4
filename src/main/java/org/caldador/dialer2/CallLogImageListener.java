/*
 * Applies an avatar loaded for a call-log row only when its key still equals the number tagged on
 * the holder's image. Results for views since rebound are ignored, and TextUtils.equals lets a
 * null key match a null tag.
 */
package org.caldador.dialer2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

class CallLogImageListener implements ImageCallback {
	final CallLogAdapter adapter;
	private final CallLogViewHolder holder;
	
	CallLogImageListener(CallLogAdapter adapter, CallLogViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Drawable image, String lookupKey) {
        if (TextUtils.equals(lookupKey, (String) holder.contactImage.getTag())) {
        	holder.contactImage.setImageDrawable(image);
        }
	}
}
