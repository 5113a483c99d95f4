/*
 * Feeds the general smiley set to an adapter view as image cells, reusing recycled cells through a
 * GeneralViewHolder kept in the view's tag and drawing each from general's entryBuffer, which the
 * click listener also fills.
 */
package com.drasarex.smiley;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GeneralAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final Tana_smileygeneral general;

	public GeneralAdapter(Tana_smileygeneral general, Context context) {
		this.general = general;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count comes from smileyMap while getView indexes the smileyEntries copy, so both must
		// hold the same entries.
		return general.smileyMap.size();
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
		GeneralViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutResources.smiley_content, null);
			viewHolder = new GeneralViewHolder(this);
			viewHolder.imageView = (ImageView) convertView.findViewById(IdResources.smileyimage);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (GeneralViewHolder) convertView.getTag();
		}

		viewHolder.imageView.setAdjustViewBounds(true);
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		viewHolder.imageView.setPadding(0, 0, 0, 0);

		// toArray fills entryBuffer in place only if the buffer is at least as long as the set;
		// the returned array is ignored.
		general.smileyEntries.toArray(general.entryBuffer);
		final int id = general.entryBuffer[position].getValue();
		viewHolder.imageView.setImageResource(id);

		return convertView;
	}
}
