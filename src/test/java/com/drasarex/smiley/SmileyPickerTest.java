/*
 * Opens the smiley picker, switches to its fauna tab, lays the grid out by hand and taps the third
 * cell. It then expects the activity to finish with RESULT_OK and that cell's drawable id in the
 * smiley extra.
 */
package com.drasarex.smiley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmileyPickerTest {

    @Test
    public void tappedSmileyIsReturnedToTheCaller() {
        Tana_smileyActivity picker = Robolectric.buildActivity(Tana_smileyActivity.class).setup().get();

        // The second page: the grid shows its own smileys, and a tap returns the cell's drawable id.
        picker.tabHost.setCurrentTabByTag("fauna");
        GridView grid = (GridView) picker.findViewById(IdResources.gridview);
        // Without a measure and layout pass the grid creates no child views, so getChildAt(2)
        // would return null.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getChildAt(2), 2, 0);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // -1 is the fallback if the extra is missing, so a missing extra fails the comparison.
        assertEquals(DrawableIds.e04f, shadowOf(picker).getResultIntent().getIntExtra("smiley", -1));
    }
}
