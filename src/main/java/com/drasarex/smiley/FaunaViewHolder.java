/*
 * Caches the cell's ImageView so recycled views skip findViewById.
 */
package com.drasarex.smiley;

import android.widget.ImageView;

class FaunaViewHolder {
	ImageView imageView;

	final FaunaAdapter adapter;

	FaunaViewHolder(FaunaAdapter adapter) {
		this.adapter = adapter;
	}
}
