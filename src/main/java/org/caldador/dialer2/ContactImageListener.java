/*
 * Applies a contact avatar only when its lookup key equals the key tagged on the holder's image
 * view, skipping rows since rebound. Unlike the call-log listener, it calls equals on the key, so
 * the key must not be null.
 */
package org.caldador.dialer2;

import android.graphics.drawable.Drawable;

class ContactImageListener implements ImageCallback{
	final ContactsProjection adapter;
	private final ContactViewHolder holder;
	
	ContactImageListener(ContactsProjection adapter, ContactViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Drawable image, String lookupKey) {
        if (lookupKey.equals(holder.contactImage.getTag())) {
        	holder.contactImage.setImageDrawable(image);
        }
	}
}
