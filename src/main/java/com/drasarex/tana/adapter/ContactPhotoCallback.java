/*
 * Sets a loaded drawable on the holder's photo view only if the view's tag still equals the data
 * string, which drops results for rows since rebound to another key.
 */
package com.drasarex.tana.adapter;

import android.graphics.drawable.Drawable;

import com.drasarex.tana.avatar.DrawableCallback;

class ContactPhotoCallback implements DrawableCallback{
	
	final ChatCursorAdapter adapter;

	private final ContactViewHolder holder;
	
	ContactPhotoCallback(ChatCursorAdapter adapter, ContactViewHolder holder){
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
