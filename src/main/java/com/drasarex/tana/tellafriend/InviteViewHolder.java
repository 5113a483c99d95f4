package com.drasarex.tana.tellafriend;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drasarex.tana.R;

/**
 * This class hold all the views required for invite menu.
 */
class InviteViewHolder {
    /**
     * Every view is looked up in the fragment's rootLayout, so it must be inflated before this runs.
     */
    public final ListView contactList;
    public final TextView adText;
    public final Button inviteSelectedButton;
    public final Button inviteAllButton;
    public final View dialerView;
    public final View dialerExpandMenu;
    final tellafriendsms_fragment localSms_fragment;

    public InviteViewHolder(tellafriendsms_fragment paramSms_fragment) {
        localSms_fragment = paramSms_fragment;
        contactList = ((ListView) localSms_fragment.rootLayout.findViewById(R.id.ContactListView));
        // Fast scroll uses the adapter's SectionIndexer.
        contactList.setFastScrollEnabled(true);

        adText = ((TextView) localSms_fragment.rootLayout.findViewById(R.id.InviteAd));
        inviteSelectedButton = ((Button) localSms_fragment.rootLayout.findViewById(R.id.InviteSelected));
        inviteAllButton = ((Button) localSms_fragment.rootLayout.findViewById(R.id.InviteAll));
        dialerView = localSms_fragment.rootLayout.findViewById(R.id.DialerView);
        dialerExpandMenu = localSms_fragment.rootLayout.findViewById(R.id.DialerExpandMenu);
    }//end constructor
}

//end class
