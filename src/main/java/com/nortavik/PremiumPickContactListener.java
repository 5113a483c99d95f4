/*
 * Opens the system contact picker over phone-number rows so the premium fragment can take a
 * recipient from the user's contacts.
 */
package com.nortavik;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class PremiumPickContactListener implements View.OnClickListener {
    final Nortavik_premiumfragment premiumFragment;

    PremiumPickContactListener(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // The chosen row returns to the fragment's onActivityResult tagged with request code 1001.
        this.premiumFragment.startActivityForResult(intent, 1001);
    }
}
