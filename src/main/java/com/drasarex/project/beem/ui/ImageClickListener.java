/*
 * Click handler whose only action is calling the fragment's openSmileyPicker; it keeps just the
 * fragment reference.
 */
package com.drasarex.project.beem.ui;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final chatcompose_fragment fragment;

    ImageClickListener(chatcompose_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openSmileyPicker();
    }
}
