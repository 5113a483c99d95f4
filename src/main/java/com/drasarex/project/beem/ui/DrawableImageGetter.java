/*
 * Supplies the same drawable resource for every image tag that Html renders, whatever its source.
 */
package com.drasarex.project.beem.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {
   final broadcastchatcompose_fragment fragment;
   private final Integer resourceId;

   DrawableImageGetter(broadcastchatcompose_fragment broadcastchatcompose_fragment, Integer resourceId) {
       this.fragment = broadcastchatcompose_fragment;
       this.resourceId = resourceId;

   }

    public Drawable getDrawable(String source) {
        Drawable drawable = this.fragment.getResources().getDrawable(this.resourceId.intValue());
       // A drawable with no bounds has zero size and draws nothing, so the bounds are set to its
       // intrinsic size; for example, a 48 by 48 image gets (0, 0, 48, 48).
       drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
       return drawable;
   }

}
