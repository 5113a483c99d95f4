/*
 * Opens a color picker when its view is clicked, starting at the Aggregator's current groupColor.
 * The chosen color comes back through BackgroundColorCallback, which updates the swatch and the
 * field.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

import com.drasarex.fsck.k9.activity.ColorPickerDialog;

class BackgroundColorClickListener implements android.view.View.OnClickListener
{
    final Aggregator aggregator;
    BackgroundColorClickListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }
    public void onClick(View v)
    {
        ColorPickerDialog dialog = new ColorPickerDialog(aggregator.getActivity(),
                new BackgroundColorCallback(this), aggregator.groupColor);
        dialog.show();
    }
}
