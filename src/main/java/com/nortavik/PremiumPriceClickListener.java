/*
 * Starts a price check for the current premium message. It converts smileys and stores the text in
 * messageText. If the recipients validate, it shows a progress dialog and runs PremiumPriceThread,
 * and PremiumPriceResultHandler then shows the reply.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.view.View;
import android.widget.EditText;

import com.drasarex.tana.R;

class PremiumPriceClickListener implements View.OnClickListener {
    final Nortavik_premiumfragment premiumFragment;

    PremiumPriceClickListener(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final EditText smsBody = (EditText) this.premiumFragment.getView().findViewById(R.id.editText2);
        this.premiumFragment.convertSmileys(smsBody.getText());
        // messageBuilder holds the converted text only after convertSmileys, and
        // PremiumPriceThread sends this messageText.
        this.premiumFragment.messageText = this.premiumFragment.messageBuilder.toString();
        // Unlike sending, neither defaultCountry nor a sender id is checked before the request.
        if (this.premiumFragment.validateRecipients()) {
            final MaterialDialog pricechkProgDialog = new MaterialDialog.Builder(this.premiumFragment.getActivity()).content("communicating with server...").progress(true, 0).autoDismiss(false).show();
            final PremiumPriceResultHandler pricechkresponsehandler = new PremiumPriceResultHandler(this, pricechkProgDialog);
            new PremiumPriceThread(this, pricechkresponsehandler).start();
        }
    }
}
