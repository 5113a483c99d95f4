/*
 * Caches the cell's ImageView so recycled views skip findViewById.
 */
package com.drasarex.smiley;

import android.widget.ImageView;

class MiscViewHolder {
	ImageView imageView;

	final MiscAdapter adapter;

	MiscViewHolder(MiscAdapter adapter) {
		this.adapter = adapter;
	}
}
