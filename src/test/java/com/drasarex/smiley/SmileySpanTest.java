/*
 * Checks the conversion from text to smileys. Four-character codes in a string must become
 * ImageSpans over exactly those characters, while the text itself stays unchanged. This is checked
 * through SmileySpanner's static builder and through Tana_smileyprocessor. The last test checks
 * areSameBitmap, which compares a span's image with a code's image to turn the span back into its
 * code.
 */
package com.drasarex.smiley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmileySpanTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smileyCodeInTextBecomesAnImage() {
        // No SmileySpanner has been built: the code table must be there anyway.
        Spannable text = SmileySpanner.buildSmileySpans(context, "hi e415 there");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // "hi " is three characters, so the code covers indexes 3 to 7 and the string itself is
        // left intact.
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
        assertEquals("hi e415 there", text.toString());
    }

    @Test
    public void processorSpansBackToBackCodes() {
        // Two codes back to back must give two spans that meet at index 4, with the trailing x
        // left as plain text.
        Spannable text = Tana_smileyprocessor.getSmiledText(context, "e418e417x");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(4, text.getSpanEnd(spans[0]));
        assertEquals(4, text.getSpanStart(spans[1]));
        assertEquals(8, text.getSpanEnd(spans[1]));
    }

    @Test
    public void imageIsMatchedBackToItsOwnCodeOnly() {
        // Before sending, a span's image is compared with each code's image to put the code back.
        ImageSpan smile = SmileySpanner.buildSmileySpans(context, "e415").getSpans(0, 4, ImageSpan.class)[0];
        ImageSpan again = new ImageSpan(context, DrawableIds.e415);
        ImageSpan other = new ImageSpan(context, DrawableIds.e418);
        SmileySpanner spanner = new SmileySpanner();
        // The same drawable id must give matching images, and a different code's drawable must not
        // match.
        assertTrue(spanner.areSameBitmap(smile, again));
        assertFalse(spanner.areSameBitmap(smile, other));
    }
}
