/*
 * Adds the tapped list entry to the premium fragment's message field and then closes the
 * fragment's results dialog.
 */
package com.nortavik;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasarex.tana.R;

class PremiumItemClickListener implements AdapterView.OnItemClickListener {
    private final ListView listView;
    final Nortavik_premiumfragment premiumFragment;

    PremiumItemClickListener(final Nortavik_premiumfragment fragment, final ListView listView) {
        this.premiumFragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long mylong) {
        // The value is taken from the stored ListView by position and appended after the current
        // text instead of replacing it.
        final String value = this.listView.getItemAtPosition(position).toString();
        ((TextView) this.premiumFragment.getView().findViewById(R.id.editText2)).append(value);
        // resultsDialog must already be set on the fragment before any tap.
        this.premiumFragment.resultsDialog.dismiss();
    }
}
