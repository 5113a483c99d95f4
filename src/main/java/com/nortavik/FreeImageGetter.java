package com.nortavik;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Supplies a drawable resource as an inline image for Html text
 * */
class FreeImageGetter implements Html.ImageGetter {

	final Nortavik_freefragment fragment;
	private final Integer imageResId;

	FreeImageGetter(Nortavik_freefragment mFragment, Integer mImageResId) {
		this.fragment = mFragment;
		this.imageResId = mImageResId;
	}

	/**
	 * Ignores the source string and always returns the one resource given at construction, so
	 * every img tag in the text shows the same image.
	 */
	@Override
	public Drawable getDrawable(String source) {
		// loading the resource
		Drawable drawable = fragment.getResources().getDrawable(this.imageResId);

		// making the max width and height equal to image width and height
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
