/*
 * Keeps one contact key in the adapter's checkedKeys list in step with that row's checkbox.
 */
package com.drasarex.tana.tellafriend;

import android.widget.CompoundButton;

class ContactCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final String key;
    final ContactsAdapter adapter;

    ContactCheckListener(ContactsAdapter contactsAdapter, String paramString) {
        adapter = contactsAdapter;
        key = paramString;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        if (paramBoolean) {
            // The contains checks keep each key in the list at most once and make repeated events
            // harmless.
            if (!adapter.checkedKeys.contains(key))
                adapter.checkedKeys.add(key);
        } else if (adapter.checkedKeys.contains(key))
            adapter.checkedKeys.remove(key);
    }

}//end class
