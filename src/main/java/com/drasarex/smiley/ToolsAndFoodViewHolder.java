package com.drasarex.smiley;

import android.widget.ImageView;

/**
 * Caches the cell's ImageView so recycled views skip findViewById lookups.
 */
class ToolsAndFoodViewHolder {
	ImageView imageView;

	final ToolsAndFoodAdapter adapter;

	ToolsAndFoodViewHolder(ToolsAndFoodAdapter adapter) {
		this.adapter = adapter;
	}
}
