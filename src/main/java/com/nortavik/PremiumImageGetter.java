/*
 * Supplies one fixed drawable resource for every image that Html meets, whatever the tag's source
 * value says.
 */
package com.nortavik;

import android.graphics.drawable.Drawable;
import android.text.Html;

class PremiumImageGetter implements Html.ImageGetter {
    private final Integer imageResId;
    final Nortavik_premiumfragment premiumFragment;

    PremiumImageGetter(final Nortavik_premiumfragment fragment, final Integer imageResId) {
        this.premiumFragment = fragment;
        this.imageResId = imageResId;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // The boxed id is unboxed here, so a null imageResId throws a NullPointerException.
        final Drawable d = this.premiumFragment.getResources().getDrawable((int) this.imageResId);
        // Html draws an image only within the bounds set on its drawable; the intrinsic size shows
        // it at its natural size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
