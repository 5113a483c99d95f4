package com.nortavik;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the system picker for contact phone numbers from the local carrier fragment. The picked
 * entry comes back to that fragment as an activity result with request code 1001.
 */
class LocalCarrierContactPickClickListener implements android.view.View.OnClickListener {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierContactPickClickListener(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void onClick(View buttonView) {
        this.localCarrierFragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1001);
    }
}
