/*
 * Starts a premium SMS send. It requires a default country, converts smileys into messageBuilder
 * and copies the result to messageText. It then validates the recipients and reads the chosen
 * sender id. Only when all of these pass does it show a progress dialog and start
 * PremiumSendThread, whose result PremiumSendResultHandler handles on the UI thread.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasarex.tana.R;

class PremiumSendClickListener implements View.OnClickListener {
    final Nortavik_premiumfragment premiumFragment;

    PremiumSendClickListener(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // PremiumSendThread puts defaultCountry in place of a single leading 0, so an empty value
        // stops here with dialog 3.
        if (!this.premiumFragment.defaultCountry.equalsIgnoreCase("")) {
            final Spinner sender = (Spinner) this.premiumFragment.getView().findViewById(R.id.spinner1);
            final EditText smsBody = (EditText) this.premiumFragment.getView().findViewById(R.id.editText2);
            // messageBuilder is read only after convertSmileys has filled it.
            this.premiumFragment.convertSmileys(smsBody.getText());
            this.premiumFragment.messageText = this.premiumFragment.messageBuilder.toString();
            if (this.premiumFragment.validateRecipients()) {
                String senderId = null;
                try {
                    // An empty spinner gives a null selection. The NullPointerException from
                    // toString is caught, senderId stays null, and dialog 6 is shown.
                    senderId = sender.getSelectedItem().toString();
                } catch (Exception ex) {
                }
                if (senderId != null) {
                    // Not auto-dismissed; it stays open until PremiumSendResultHandler cancels it.
                    final MaterialDialog sendProgressDialog = new MaterialDialog.Builder(this.premiumFragment.getActivity()).content("communicating with server...").progress(true, 0).autoDismiss(false).show();
                    final PremiumSendResultHandler sendResultHandler = new PremiumSendResultHandler(this, sendProgressDialog);
                    // The spinner itself is passed, and the thread reads its selection again.
                    new PremiumSendThread(this, sender, sendResultHandler).start();
                } else {
                    try {
                        this.premiumFragment.showDialog(6);
                    } catch (Exception ex2) {
                    }
                }
            }
        } else {
            this.premiumFragment.showDialog(3);
        }
    }
}
