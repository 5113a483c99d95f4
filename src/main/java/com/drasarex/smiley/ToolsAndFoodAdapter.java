/*
 * Feeds the tools-and-food smiley set to an adapter view as image cells, reusing recycled cells
 * through a ToolsAndFoodViewHolder kept in the view's tag and taking each drawable from
 * toolsAndFood's entryArray, which the click listener also fills.
 */
package com.drasarex.smiley;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ToolsAndFoodAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final Tana_smileytoolsandfood toolsAndFood;

	public ToolsAndFoodAdapter(Tana_smileytoolsandfood toolsAndFood, Context context) {
		this.toolsAndFood = toolsAndFood;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count comes from emojiMap while getView indexes the emojiEntries copy, so both must hold
		// the same entries in step.
		return toolsAndFood.emojiMap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolsAndFoodViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutResources.smiley_content, null);

			viewHolder = new ToolsAndFoodViewHolder(this);

			viewHolder.imageView = (ImageView) convertView.findViewById(IdResources.smileyimage);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ToolsAndFoodViewHolder) convertView.getTag();
		}

		viewHolder.imageView.setAdjustViewBounds(true);
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		viewHolder.imageView.setPadding(0, 0, 0, 0);

		// toArray fills entryArray in place only if the array is at least as long as the set; the
		// returned array is ignored.
		toolsAndFood.emojiEntries.toArray(toolsAndFood.entryArray);
		viewHolder.imageView.setImageResource(toolsAndFood.entryArray[position].getValue());

		return convertView;
	}
}
