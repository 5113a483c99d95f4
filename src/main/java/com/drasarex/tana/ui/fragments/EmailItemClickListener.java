/*
 * Opens the app's own mail composer for an address picked from a list dialog. The picked index
 * selects an entry from the stored items array, and that entry's last line becomes a mailto
 * address on a SENDTO intent aimed at MessageCompose. The intent is started through the fragment
 * only when AccountManager2 reports a default account; otherwise a toast asks the user to set up
 * mail. Any exception along the way is logged and swallowed.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.activity.MessageCompose;

class EmailItemClickListener implements MaterialDialog.ListCallback {
    final SelectedContactsActionListener listener;
    /**
     * Entries in the same order as the dialog list, so the which index maps to them directly.
     */
    private final CharSequence[] items;

    EmailItemClickListener(SelectedContactsActionListener selectedContactsActionListener, CharSequence[] charSequenceArr) {
        this.listener = selectedContactsActionListener;
        this.items = charSequenceArr;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        try {
            // Each entry is split on newlines and its last line is used as the address, so a plain
            // address entry is used as it is.
            String[] dataStrings = this.items[which].toString().split("\n");
            // With ||, this check always passes, so the else toast never runs.
            if (!dataStrings[dataStrings.length - 1].equalsIgnoreCase("") || dataStrings[dataStrings.length - 1] != null) {
                // The intent is explicit, so the SENDTO action and mailto data go only to
                // MessageCompose, not to other mail apps.
                Intent send = new Intent(this.listener.fragment.getActivity().getApplicationContext(), MessageCompose.class);
                send.setAction("android.intent.action.SENDTO");
                // For a two-line entry such as a label over an address, only the second line
                // follows mailto:.
                send.setData(Uri.parse("mailto:" + dataStrings[dataStrings.length - 1]));
                // The intent is built before this check, so without a default account it is simply
                // discarded.
                if (AccountManager2.getInstance(this.listener.fragment.getActivity()).getDefaultAccount() != null) {
                    this.listener.fragment.startActivity(send);
                } else {
                    Toast.makeText(this.listener.fragment.getActivity(), "Please set up an email account in \"Mail\" in order to use this feature", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.listener.fragment.getActivity().getApplicationContext(), "Contact does not have a valid email address", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.e("SampleApp", "Failed to invoke email", ex);
        }
    }
}
