/*
 * Confirm-button listener for a local-carrier dialog. It dismisses the dialog and then starts
 * speech recognition through the fragment.
 */
package com.nortavik;

import android.content.DialogInterface;

class LocalCarrierConfirmListener implements DialogInterface.OnClickListener {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierConfirmListener(final Nortavik_localcarrierfragment fragment) {
        this.localCarrierFragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.localCarrierFragment.startSpeechRecognition();
    }
}
