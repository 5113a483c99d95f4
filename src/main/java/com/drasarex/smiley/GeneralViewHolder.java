/*
 * Caches the cell's ImageView so recycled views skip findViewById.
 */
package com.drasarex.smiley;

import android.widget.ImageView;

class GeneralViewHolder {
	ImageView imageView;

	final GeneralAdapter adapter;

	GeneralViewHolder(GeneralAdapter adapter) {
		this.adapter = adapter;
	}
}
