/*
 * Starts an email invite to every contact the fragment's adapter reports as seen, by passing "All"
 * to inviteByEmail.
 */
package com.drasarex.tana.tellafriend;

import android.view.View;

class InviteAllClickListener implements View.OnClickListener {
    final tellafriendemail_fragment owner;

    InviteAllClickListener(final tellafriendemail_fragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View paramView) {
        owner.inviteByEmail("All");
    }
}
