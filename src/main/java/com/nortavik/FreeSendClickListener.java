package com.nortavik;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasarex.tana.R;

/**
 * Free send button: needs a default country, valid recipients and a selected sender before the
 * send thread starts.
 */
class FreeSendClickListener implements View.OnClickListener {
    final Nortavik_freefragment freeFragment;

    FreeSendClickListener(final Nortavik_freefragment fragment) {
        this.freeFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!this.freeFragment.defaultCountry.equalsIgnoreCase("")) {
            final Spinner sender = (Spinner) this.freeFragment.getView().findViewById(R.id.spinner1);
            final EditText smsBody = (EditText) this.freeFragment.getView().findViewById(R.id.editText2);
            // Fills messageBuilder, so message must be read after this call.
            this.freeFragment.replaceSmileysWithCodes(smsBody.getText());
            this.freeFragment.message = this.freeFragment.messageBuilder.toString();
            if (this.freeFragment.validateRecipients()) {
                String senderid = null;
                try {
                    // On an empty spinner the NPE is caught, senderid stays null, and error dialog
                    // 6 is shown.
                    senderid = sender.getSelectedItem().toString();
                } catch (Exception ex) {
                }
                if (senderid != null) {
                    final com.afollestad.materialdialogs.c sendProgressDialog = new com.afollestad.materialdialogs.f(this.freeFragment.getActivity()).b("communicating with server...").a(true, 0).b(false).b();
                    final FreeSendResultHandler sendResultHandler = new FreeSendResultHandler(this, sendProgressDialog);
                    new FreeSendThread(this, sender, sendResultHandler).start();
                } else {
                    try {
                        this.freeFragment.showErrorDialog(6);
                    } catch (Exception ex2) {
                    }
                }
            }
        } else {
            // An empty country code blocks sending and shows dialog 3.
            this.freeFragment.showErrorDialog(3);
        }
    }
}
