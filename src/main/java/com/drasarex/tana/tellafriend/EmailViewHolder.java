/*
 * Holds the email invite screen's contact list, ad text, two invite buttons and the two dialer
 * panels. Each view is looked up once from the fragment's rootLayout, so other code reads these
 * fields instead of calling findViewById again.
 */
package com.drasarex.tana.tellafriend;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drasarex.tana.R;

class EmailViewHolder {
    final tellafriendemail_fragment owner;
    public final ListView contactList;
    public final TextView inviteAdText;
    public final Button inviteSelectedButton;
    public final Button inviteAllButton;
    public final View dialerView;
    public final View dialerExpandMenu;

    /**
     * The fragment's rootLayout must already be inflated when this runs. Fast scroll is switched
     * on here, so the list needs no further setup for it.
     */
    public EmailViewHolder(final tellafriendemail_fragment fragment) {
        owner = fragment;
        contactList = (ListView) owner.rootLayout.findViewById(R.id.ContactListView);
        contactList.setFastScrollEnabled(true);
        inviteAdText = (TextView) owner.rootLayout.findViewById(R.id.InviteAd);
        inviteSelectedButton = (Button) owner.rootLayout.findViewById(R.id.InviteSelected);
        inviteAllButton = (Button) owner.rootLayout.findViewById(R.id.InviteAll);
        dialerView = owner.rootLayout.findViewById(R.id.DialerView);
        dialerExpandMenu = owner.rootLayout.findViewById(R.id.DialerExpandMenu);
    }
}
