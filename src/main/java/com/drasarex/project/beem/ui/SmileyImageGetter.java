/*
 * Html.ImageGetter that ignores the source string and returns the drawable for its fixed
 * resourceId, so every image in the parsed HTML shows the same picture.
 */
package com.drasarex.project.beem.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

class SmileyImageGetter implements Html.ImageGetter {

    final chatcompose_fragment fragment;
    private final Integer resourceId;

    SmileyImageGetter(chatcompose_fragment fragment, Integer resourceId) {
        this.fragment = fragment;
        this.resourceId = resourceId;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = fragment.getResources().getDrawable(resourceId);
        // A drawable with no bounds draws at zero size; intrinsic bounds show it at its natural
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
