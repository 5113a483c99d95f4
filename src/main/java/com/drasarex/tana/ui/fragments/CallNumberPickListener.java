/*
 * Callback for the number list that ContactActionListener's call option shows. It passes the
 * chosen text to the owner's showCallTypeChooser.
 */
package com.drasarex.tana.ui.fragments;

import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class CallNumberPickListener implements MaterialDialog.ListCallback {
    final ContactActionListener parent;

    CallNumberPickListener(ContactActionListener contactactionlistener) {
        super();

        this.parent = contactactionlistener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View v, int which, CharSequence actionItem) {
        try {
            // actionItem is one entry of the comma-split number string, used as it is. Any
            // exception is logged and not thrown back into the dialog.
            parent.owner.showCallTypeChooser(actionItem.toString());

        } catch (Exception ex) {
            Log.e("SampleApp",
                    "Failed to invoke call", ex);
        }
    }

}
