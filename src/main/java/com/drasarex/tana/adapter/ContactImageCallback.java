/*
 * Puts a loaded drawable into the row's photo view, but only while the view's tag still equals the
 * data key, so a reused row keeps its newer image.
 */
package com.drasarex.tana.adapter;

import android.graphics.drawable.Drawable;

import com.drasarex.tana.avatar.DrawableCallback;

class ContactImageCallback implements DrawableCallback{
	
	final ChatCursorAdapter adapter;

	private final ContactViewHolder holder;
	
	ContactImageCallback(ChatCursorAdapter adapter, ContactViewHolder holder){
		this.adapter =  adapter;
		this.holder =  holder;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String data) {	
		if (data.equals(holder.photoView.getTag())) {
			holder.photoView.setImageDrawable(drawable);
		}
	}
}
