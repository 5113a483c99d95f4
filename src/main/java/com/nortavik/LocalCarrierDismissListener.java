/*
 * Dialog button listener that only dismisses the dialog; the local-carrier fragment it holds is
 * not used by the click.
 */
package com.nortavik;

import android.content.DialogInterface;

class LocalCarrierDismissListener implements DialogInterface.OnClickListener {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierDismissListener(final Nortavik_localcarrierfragment fragment) {
        this.localCarrierFragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
