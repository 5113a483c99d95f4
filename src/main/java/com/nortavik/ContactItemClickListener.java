/*
 * Handles a tap on a row of a contact results list. The tapped row's text is appended to the
 * invite fragment's message box, and then the fragment's results dialog is closed.
 */
package com.nortavik;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasarex.tana.R;

class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Nortavik_invitefragment inviteFragment;
    private final ListView contactList;

    ContactItemClickListener(Nortavik_invitefragment nortavik_invitefragment, ListView contactList) {
        this.inviteFragment = nortavik_invitefragment;
        this.contactList = contactList;
    }

    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        // The adapter item's toString gives the text that is appended, so the adapter's item type
        // decides what lands in the box.
        String selectedContact = this.contactList.getItemAtPosition(position).toString();
        ((TextView) this.inviteFragment.getView().findViewById(R.id.editText2)).append(selectedContact);
        this.inviteFragment.resultsDialog.dismiss();
    }
}
