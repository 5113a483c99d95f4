/*
 * Dialog button listener that only dismisses its dialog; the premium fragment it holds is left
 * untouched.
 */
package com.nortavik;

import android.content.DialogInterface;

class PremiumDismissListener implements DialogInterface.OnClickListener {
    final Nortavik_premiumfragment premiumFragment;

    PremiumDismissListener(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
