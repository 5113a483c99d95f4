/*
 * Click handler that opens the owning fragment's attach dialog; it keeps no state beyond that
 * fragment reference.
 */
package com.drasarex.project.beem.ui;

import android.view.View;

class AttachOptionsListener implements View.OnClickListener {

    final chatcompose_fragment fragment;

    AttachOptionsListener(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAttachDialog();
    }
}
