package com.nortavik;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses its own dialog. The fragment reference it stores is
 * never read in this class.
 */
class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final Nortavik_invitefragment inviteFragment;

    DialogDismissListener(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
