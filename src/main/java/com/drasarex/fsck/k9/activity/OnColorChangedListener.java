/*
 * Implemented by whoever opens a ColorPickerDialog; it is called once per tap, before the dialog
 * dismisses.
 */
package com.drasarex.fsck.k9.activity;

/**
 * Told the colour picked in a ColorPickerDialog.
 */
public interface OnColorChangedListener {

    void colorChanged(int color);
}
