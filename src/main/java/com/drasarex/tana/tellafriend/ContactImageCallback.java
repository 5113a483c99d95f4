/*
 * Applies a loaded avatar to a contact row only if that row still shows the same contact.
 */
package com.drasarex.tana.tellafriend;

import android.graphics.drawable.Drawable;

class ContactImageCallback implements org.caldador.dialer2.ImageCallback {
    private final ContactViewHolder holder;
    final ContactsAdapter adapter;

    ContactImageCallback(ContactsAdapter contactsAdapter, ContactViewHolder holder) {
        this.adapter = contactsAdapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String key) {
        // bindView tags the image with the contact key; a recycled row carries a newer key, so
        // stale images are dropped.
        if (key.equals(holder.image.getTag()))
            holder.image.setImageDrawable(drawable);
    }

}//end class
