package com.nortavik;

import android.view.View;

/**
 * Click handler that opens the group fragment's smiley picker. It holds no state beyond the
 * fragment it was built with.
 */
class GroupButtonClickListener implements View.OnClickListener {
    final Nortavik_groupfragment groupFragment;

    GroupButtonClickListener(Nortavik_groupfragment nortavik_groupfragment) {
        this.groupFragment = nortavik_groupfragment;
    }

    public void onClick(View v) {
        this.groupFragment.openSmileyPicker();
    }
}
