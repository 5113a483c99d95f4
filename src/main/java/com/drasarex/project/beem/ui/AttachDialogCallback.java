/*
 * Maps the row picked in the attach dialog to an action on the owning chatcompose_fragment.
 * Positions 0 to 3 call fragment methods directly, while 4 and 5 start activities whose results
 * return to the fragment through startActivityForResult. Any other position does nothing.
 */
package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.ipaulpro.afilechooser.FileChooserActivity;

class AttachDialogCallback implements MaterialDialog.ListCallback {

    final chatcompose_fragment fragment;

    AttachDialogCallback(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Exceptions from the first four actions are caught, so the callback always returns
        // normally; only position 3 prints the trace.
        if (position == 0) {
            try {
                fragment.showSendPhotoDialog();
            }
            catch (Exception e) {
            }
        }
        else if (position == 1) {
            try {
                fragment.captureVideo();
            }
            catch (Exception e) {
            }
        }
        else if (position == 2) {
            try {
                fragment.recordAudio();

            }
            catch (Exception e) {
            }
        }
        else if (position == 3) {
            try {
                fragment.getLocationString();

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (position == 4) {
            // ACTION_PICK on the phone-data URI opens the contact picker; request code 2431 tags
            // its result.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            fragment.startActivityForResult(intent, 2431);
        }
        else if (position == 5) {
            Intent fileintent = new Intent(fragment.getActivity().getApplicationContext(), FileChooserActivity.class);
            // Request code 7431 tags the result of the file chooser.
            fragment.startActivityForResult(fileintent, 7431);
        }
    }
}
