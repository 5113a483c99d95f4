/*
 * Caches the cell's ImageView so recycled views skip findViewById.
 */
package com.drasarex.smiley;

import android.widget.ImageView;

class TransportViewHolder {
	ImageView imageView;

	final TransportAdapter adapter;

	TransportViewHolder(TransportAdapter adapter) {
		this.adapter = adapter;
	}
}
