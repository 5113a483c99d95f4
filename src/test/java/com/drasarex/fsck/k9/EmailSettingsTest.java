/*
 * Checks two email settings pieces. The colour picker dialog must pass the colour of a tapped
 * swatch to its listener and then dismiss itself. The message list subject size chosen in Prefs
 * must reach a TextView through the application's font-size helper. The anonymous listener writes
 * into the picked field, which the assertion reads after the click.
 */
package com.drasarex.fsck.k9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasarex.fsck.k9.activity.ColorPickerDialog;
import com.drasarex.fsck.k9.activity.OnColorChangedListener;
import com.drasarex.fsck.k9.activity.setup.Prefs;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailSettingsTest {

    /**
     * Written only by the picker's listener callback and read after the click; it stays 0 if the
     * listener is never called.
     */
    private int picked;

    @Test
    public void colorPickerHandsBackTheTappedColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, new OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                picked = color;
            }
        }, Color.BLACK);
        dialog.show();

        ((ViewGroup) dialog.findViewById(R.id.email_color_swatches)).getChildAt(4).performClick();

        // The fifth swatch (child index 4) must hand back exactly this colour, and the dialog must
        // have closed itself after the tap.
        assertEquals(Color.parseColor("#2196F3"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageListTextSizesFollowTheEmailSettings() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        ((ListPreference) prefs.findPreference("email_font_subject")).setValue("18");
        // The view starts at 11 so that a change to the chosen 18 can be seen.
        TextView subject = new TextView(prefs);
        subject.setTextSize(11);

        TanaApplication.getFontSizes().setViewTextSize(subject, TanaApplication.getFontSizes().getMessageListSubject());
        // setTextSize takes scaled pixels while getTextSize returns pixels, so 18 sp is compared
        // as 18 times scaledDensity, within 0.01.
        assertEquals(18f * prefs.getResources().getDisplayMetrics().scaledDensity, subject.getTextSize(), 0.01f);

        // the default size leaves the layout's size alone
        TanaApplication.getFontSizes().setViewTextSize(subject, TanaApplication.getFontSizes().getMessageListDate());
        assertEquals(18f * prefs.getResources().getDisplayMetrics().scaledDensity, subject.getTextSize(), 0.01f);
    }
}
