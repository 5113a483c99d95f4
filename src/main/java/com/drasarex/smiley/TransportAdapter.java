/*
 * Feeds the transport smiley set to an adapter view as image cells, reusing recycled cells through
 * a TransportViewHolder kept in the view's tag and taking each drawable from transport's
 * entryArray, which the click listener also fills.
 */
package com.drasarex.smiley;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class TransportAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final Tana_smileytransport transport;

	public TransportAdapter(Tana_smileytransport transport, Context context) {
		this.transport = transport;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count comes from emojiMap while getView indexes the emojiEntries copy, so both must hold
		// the same entries.
		return transport.emojiMap.size();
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
		TransportViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutResources.smiley_content, null);

			viewHolder = new TransportViewHolder(this);

			viewHolder.imageView = (ImageView) convertView.findViewById(IdResources.smileyimage);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (TransportViewHolder) convertView.getTag();
		}

		viewHolder.imageView.setAdjustViewBounds(true);
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		viewHolder.imageView.setPadding(0, 0, 0, 0);

		// toArray fills entryArray in place only if the array is at least as long as the set; the
		// returned array is ignored.
		transport.emojiEntries.toArray(transport.entryArray);
		viewHolder.imageView.setImageResource(transport.entryArray[position].getValue());

		return convertView;
	}
}
