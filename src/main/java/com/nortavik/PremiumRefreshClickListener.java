/*
 * Click listener whose only action is to open the premium fragment's smiley picker through
 * launchSmileyPicker.
 */
package com.nortavik;

import android.view.View;

class PremiumRefreshClickListener implements View.OnClickListener {
    final Nortavik_premiumfragment premiumFragment;

    PremiumRefreshClickListener(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.premiumFragment.launchSmileyPicker();
    }
}
