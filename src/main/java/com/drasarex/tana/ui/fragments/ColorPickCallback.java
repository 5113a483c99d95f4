/*
 * Receives the color picked in a ColorPickerDialog and applies it to the Aggregator's group color
 * swatch and to its shared groupColor field.
 */
package com.drasarex.tana.ui.fragments;

import com.drasarex.fsck.k9.activity.OnColorChangedListener;

class ColorPickCallback implements OnColorChangedListener
{

    final ColorPickClickListener parent;

    ColorPickCallback(ColorPickClickListener parent)
    {
        this.parent = parent;
    }

    public void colorChanged(int color)
    {
        parent.aggregator.groupColorView.setBackgroundColor(color);
        // Later pickers start from this value, and group creation and saving store it.
        parent.aggregator.groupColor = color;
    }

}
