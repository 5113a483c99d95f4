/*
 * Feeds the fauna smiley set to an adapter view as image cells, reusing recycled cells through a
 * FaunaViewHolder kept in the view's tag and taking each drawable from fauna's entryArray, which
 * the click listener also uses.
 */
package com.drasarex.smiley;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FaunaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final Tana_smileyfauna fauna;

	public FaunaAdapter(Tana_smileyfauna fauna, Context context) {
		this.fauna = fauna;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count comes from emoticonMap while getView indexes the entrySet copy, so both must hold
		// the same entries in step.
		return fauna.emoticonMap.size();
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
		FaunaViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutResources.smiley_content, null);

			viewHolder = new FaunaViewHolder(this);

			viewHolder.imageView = (ImageView) convertView.findViewById(IdResources.smileyimage);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (FaunaViewHolder) convertView.getTag();
		}

		viewHolder.imageView.setAdjustViewBounds(true);
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		viewHolder.imageView.setPadding(0, 0, 0, 0);

		// toArray fills entryArray in place only if the array is at least as long as the set; the
		// returned array is ignored.
		fauna.entrySet.toArray(fauna.entryArray);
		viewHolder.imageView.setImageResource(fauna.entryArray[position].getValue());

		return convertView;
	}
}
