package com.nortavik;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Gives the same drawable for every image tag when HTML is turned into styled text. The source
 * string is ignored, and the icon resource passed to the constructor is loaded on each call.
 */
class InviteImageGetter implements Html.ImageGetter {
    final Nortavik_invitefragment inviteFragment;
    private final Integer iconResId;

    InviteImageGetter(Nortavik_invitefragment nortavik_invitefragment, Integer icon_res) {
        this.inviteFragment = nortavik_invitefragment;
        this.iconResId = icon_res;
    }

    public Drawable getDrawable(String source) {
        Drawable dr = this.inviteFragment.getResources().getDrawable(this.iconResId.intValue());
        // The bounds are set to the image's natural width and height, so the image appears at its
        // intrinsic size in the text.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        return dr;
    }
}
