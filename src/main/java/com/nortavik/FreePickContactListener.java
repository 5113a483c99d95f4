/*
 * Opens the system contact picker over phone-number rows so the free fragment can take a recipient
 * from the user's contacts.
 */
package com.nortavik;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class FreePickContactListener implements View.OnClickListener {
    final Nortavik_freefragment freeFragment;

    FreePickContactListener(final Nortavik_freefragment fragment) {
        this.freeFragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // The chosen phone row comes back to the fragment's onActivityResult tagged with request
        // code 1001.
        this.freeFragment.startActivityForResult(i, 1001);
    }
}
