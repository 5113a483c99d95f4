/*
 * Holds the child views of one tellafriendcontact_item row, so ContactsAdapter.bindView can fill
 * them without looking them up again.
 */
package com.drasarex.tana.tellafriend;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasarex.tana.R;

class ContactViewHolder {
    public final TextView name;
    public final CheckBox checkBox;
    public final TextView information;
    public final TextView callCount;
    public final ImageView image;
    public final ImageView starred;
    final ContactsAdapter adapter;

    /**
     * view must be an inflated contact row; each findViewById result is cast to its widget type,
     * and the call count view starts hidden.
     */
    public ContactViewHolder(ContactsAdapter contactsAdapter, View view) {
        adapter = contactsAdapter;

        name = ((TextView) view.findViewById(R.id.ContactName));
        checkBox = ((CheckBox) view.findViewById(R.id.checkbox1));
        information = ((TextView) view.findViewById(R.id.ContactInformation));
        callCount = ((TextView) view.findViewById(R.id.ContactCallCount));
        image = ((ImageView) view.findViewById(R.id.ContactImage));
        starred = ((ImageView) view.findViewById(R.id.ContactStarred));
        callCount.setVisibility(View.GONE);
    }//end constructor
}//end class
