package com.nortavik;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the system picker for contact phone numbers from the invite fragment. The chosen entry
 * comes back to that fragment as an activity result under request code 1001.
 */
class InviteContactPickClickListener implements View.OnClickListener {
    final Nortavik_invitefragment inviteFragment;

    InviteContactPickClickListener(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void onClick(View buttonView) {
        this.inviteFragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1001);
    }
}
