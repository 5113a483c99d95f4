package com.nortavik;

import android.view.View;
import android.widget.EditText;

import com.drasarex.tana.R;

/**
 * Price check: converts smileys, validates recipients, then asks the server for a price on a
 * background thread.
 */
class PremiumPriceClickListener implements View.OnClickListener {
    final Nortavik_premiumfragment premiumFragment;

    PremiumPriceClickListener(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final EditText smsBody = (EditText) this.premiumFragment.getView().findViewById(R.id.editText2);
        this.premiumFragment.convertSmileys(smsBody.getText());
        // messageBuilder is filled by convertSmileys, so this read must come after it.
        this.premiumFragment.messageText = this.premiumFragment.messageBuilder.toString();
        if (this.premiumFragment.validateRecipients()) {
            // The progress dialog cannot be dismissed by the user; PremiumPriceResultHandler
            // cancels it.
            final com.afollestad.materialdialogs.c pricechkProgDialog = new com.afollestad.materialdialogs.f(this.premiumFragment.getActivity()).b("communicating with server...").a(true, 0).b(false).b();
            final PremiumPriceResultHandler pricechkresponsehandler = new PremiumPriceResultHandler(this, pricechkProgDialog);
            new PremiumPriceThread(this, pricechkresponsehandler).start();
        }
    }
}
