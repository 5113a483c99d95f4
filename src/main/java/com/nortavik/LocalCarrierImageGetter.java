package com.nortavik;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Gives one fixed drawable for every image tag when HTML is converted for the local carrier
 * fragment. The tag's source is ignored, and the icon resource from the constructor is loaded on
 * each call.
 */
class LocalCarrierImageGetter implements Html.ImageGetter {
    final Nortavik_localcarrierfragment localCarrierFragment;
    private final Integer iconResId;

    LocalCarrierImageGetter(Nortavik_localcarrierfragment nortavik_localcarrierfragment, Integer icon_res) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
        this.iconResId = icon_res;
    }

    public Drawable getDrawable(String source) {
        Drawable dr = this.localCarrierFragment.getResources().getDrawable(this.iconResId.intValue());
        // The bounds are set to the drawable's natural width and height, so the image appears at
        // its intrinsic size within the text.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        return dr;
    }
}
