/*
 * Shows the current colour and one tappable view per child of the swatch group. A tap reads the
 * colour from that swatch's background, passes it to the listener and then dismisses the dialog,
 * so at most one colour is reported per opening.
 */
package com.drasarex.fsck.k9.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.drasarex.tana.R;

/**
 * Shows the current colour and a grid of colours; tapping one hands it to the listener and closes
 * the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
        super(context);
        setTitle(R.string.email_pick_color);
        setContentView(R.layout.email_color_picker);
        findViewById(R.id.email_color_current).setBackgroundColor(initialColor);

        ViewGroup swatches = (ViewGroup) findViewById(R.id.email_color_swatches);
        // Every child of the group gets its own listener, so the swatches can be changed in the
        // layout without changing this loop.
        for (int i = 0; i < swatches.getChildCount(); i++) {
            swatches.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each swatch's background must be a ColorDrawable, such as one from a plain
                    // colour, or this cast throws. The colour is read at tap time, not at setup.
                    listener.colorChanged(((ColorDrawable) v.getBackground()).getColor());
                    // Dismissed only after the listener returns, so the listener runs while the
                    // dialog is still showing.
                    dismiss();
                }
            });
        }
    }
}
