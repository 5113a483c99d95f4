/*
 * Starts a free SMS send from the compose screen. It requires a default country, converts the
 * body's smileys, validates the recipients and reads the chosen sender id. Only when all of these
 * pass does it show a progress dialog and start FreeSendThread, whose result reaches
 * FreeSendResultHandler. The converted text is stored in the fragment's message field, which the
 * thread and the handler both read later.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasarex.tana.R;

class FreeSendClickListener implements View.OnClickListener {
    final Nortavik_freefragment freeFragment;

    FreeSendClickListener(final Nortavik_freefragment fragment) {
        this.freeFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // FreeSendThread puts defaultCountry in place of a single leading 0 in each number, so an
        // empty value stops the send here with error code 3.
        if (!this.freeFragment.defaultCountry.equalsIgnoreCase("")) {
            final Spinner sender = (Spinner) this.freeFragment.getView().findViewById(R.id.spinner1);
            final EditText smsBody = (EditText) this.freeFragment.getView().findViewById(R.id.editText2);
            // Fills builder, so message must be read after this call.
            this.freeFragment.replaceSmileysWithCodes(smsBody.getText());
            this.freeFragment.message = this.freeFragment.builder.toString();
            if (this.freeFragment.validateRecipients()) {
                String senderid = null;
                // getSelectedItem returns null on an empty spinner, and the NullPointerException
                // from toString is caught. senderid then stays null, so error code 6 is shown.
                try {
                    senderid = sender.getSelectedItem().toString();
                } catch (Exception ex) {
                }
                if (senderid != null) {
                    // Indeterminate and not auto-dismissed, so it stays up until
                    // FreeSendResultHandler cancels it.
                    final MaterialDialog sendProgressDialog = new MaterialDialog.Builder(this.freeFragment.getActivity()).content("communicating with server...").progress(true, 0).autoDismiss(false).show();
                    // Built here on the UI thread, so the default Handler constructor binds it to
                    // that thread's looper and handleMessage runs there.
                    final FreeSendResultHandler sendResultHandler = new FreeSendResultHandler(this, sendProgressDialog);
                    // The spinner itself is passed, and the thread reads its selection again.
                    new FreeSendThread(this, sender, sendResultHandler).start();
                } else {
                    try {
                        this.freeFragment.showErrorDialog(6);
                    } catch (Exception ex2) {
                    }
                }
            }
        } else {
            this.freeFragment.showErrorDialog(3);
        }
    }
}
