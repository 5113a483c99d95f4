/*
 * Starts an email invite for only the contacts checked in the list, by passing "Selected" to
 * inviteByEmail.
 */
package com.drasarex.tana.tellafriend;

import android.view.View;

class InviteSelectedClickListener implements View.OnClickListener {
    final tellafriendemail_fragment owner;

    InviteSelectedClickListener(final tellafriendemail_fragment fragment) {
        super();
        owner = fragment;
    }

    public void onClick(View paramView) {
        owner.inviteByEmail("Selected");
    }
}
