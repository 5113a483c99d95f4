package com.nortavik;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Supplies a drawable resource as an inline image for Html text
 * */

class GroupImageGetter implements Html.ImageGetter {

	/**
	 * The image resource is fixed when the getter is created; the source attribute of the img tag
	 * is never consulted.
	 */
	final Nortavik_groupfragment fragment;
	private final Integer imageResId;

	GroupImageGetter(Nortavik_groupfragment mFragment, Integer mImageResId) {
		this.fragment = mFragment;
		this.imageResId = mImageResId;
	}

	@Override
	public Drawable getDrawable(String source) {
		// loading the resource
		Drawable drawable = fragment.getResources().getDrawable(imageResId);

		// making the max width and height equal to image width and height
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
