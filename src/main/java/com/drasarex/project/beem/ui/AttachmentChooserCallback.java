/*
 * Maps a tap in the attachment menu to an action on the broadcast compose fragment. Positions 0 to
 * 3 ask the fragment for photo options, video, sound or location. Positions 4 and 5 launch a phone
 * contact picker or a file chooser, whose results come back to the fragment's onActivityResult
 * with request codes 2431 and 7431.
 */
package com.drasarex.project.beem.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.ipaulpro.afilechooser.FileChooserActivity;

class AttachmentChooserCallback implements MaterialDialog.ListCallback {

    final broadcastchatcompose_fragment fragment;
    AttachmentChooserCallback(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
        this.fragment = broadcastchatcompose_fragment;
    }

    /**
     * which is the tapped row's position, so the branches follow the list's item order; any index
     * above 5 does nothing.
     */
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        if (which == 0) {
            // Failures from the first four actions are caught and dropped with no message.
            try {
                this.fragment.showPhotoOptions();
            } catch (Exception e) {
            }
        } else if (which == 1) {
            try {
                this.fragment.recordVideo();
            } catch (Exception e) {
            }
        } else if (which == 2) {
            try {
                this.fragment.recordSound();
            } catch (Exception e) {
            }
        } else if (which == 3) {
            try {
                this.fragment.getCurrentLocation();
            } catch (Exception e) {
            }
        } else if (which == 4) {
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            this.fragment.startActivityForResult(pickContactIntent, 2431);
        } else if (which == 5) {
            Intent fileIntent = new Intent(this.fragment.getActivity().getApplicationContext(), FileChooserActivity.class);
          this.fragment.startActivityForResult(fileIntent, 7431);
        }

    }
}
