/*
 * Dialog button listener that dismisses the dialog and then launches the premium fragment's speech
 * recognizer again, so the user can retry.
 */
package com.nortavik;

import android.content.DialogInterface;

class PremiumDismissRetryListener implements DialogInterface.OnClickListener {
    final Nortavik_premiumfragment premiumFragment;

    PremiumDismissRetryListener(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.premiumFragment.launchSpeechRecognizer();
    }
}
