package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasarex.tana.R;

/**
 * Send button handler for the invite screen. It stops with alert 3 when no default country is set.
 * Otherwise it turns smileys back into codes and stores the text in messageBody. When the
 * recipients validate and a sender ID is selected, it shows a progress dialog and starts
 * InviteSendThread, which reports to InviteSendResultHandler. A missing sender ID shows alert 6
 * instead.
 */
class InviteSendClickListener implements android.view.View.OnClickListener {
    final Nortavik_invitefragment inviteFragment;

    InviteSendClickListener(Nortavik_invitefragment nortavik_invitefragment) {
        this.inviteFragment = nortavik_invitefragment;
    }

    public void onClick(View buttonView) {
        if (this.inviteFragment.defaultCountry.equalsIgnoreCase("")) {
            this.inviteFragment.showAlert(3);
            return;
        }
        Spinner senderSpinner = (Spinner) this.inviteFragment.getView().findViewById(R.id.spinner1);
        EditText messageBox = (EditText) this.inviteFragment.getView().findViewById(R.id.editText2);
        // This must run before draftSpanned is read, because messageBody is copied from it.
        this.inviteFragment.replaceSmileysWithCodes(messageBox.getText());
        this.inviteFragment.messageBody = this.inviteFragment.draftSpanned.toString();
        if (this.inviteFragment.validateRecipients()) {
            String senderId = null;
            try {
                // getSelectedItem returns null when the spinner has nothing selected. toString
                // then throws, so senderId stays null and the sender ID alert is shown.
                senderId = senderSpinner.getSelectedItem().toString();
            } catch (Exception e) {
            }
            if (senderId != null) {
                final MaterialDialog progressDialog = new MaterialDialog.Builder(this.inviteFragment.getActivity()).content("communicating with server...").progress(true, 0).autoDismiss(false).show();
                Handler resultHandler = new InviteSendResultHandler(this, progressDialog);
                new InviteSendThread(this, senderSpinner, resultHandler).start();
                // The return skips the sender ID alert below once the send has started.
                return;
            }
            try {
                this.inviteFragment.showAlert(6);
            } catch (Exception e2) {
            }
        }
    }
}
