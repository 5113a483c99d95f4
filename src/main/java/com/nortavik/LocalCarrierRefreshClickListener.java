package com.nortavik;

import android.view.View;

/**
 * Click handler that opens the local carrier fragment's smiley picker. It holds nothing but the
 * fragment reference.
 */
class LocalCarrierRefreshClickListener implements View.OnClickListener {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierRefreshClickListener(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void onClick(View buttonView) {
        this.localCarrierFragment.openSmileyPicker();
    }
}
