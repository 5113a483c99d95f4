/*
 * Shows an unread count on the row's badge when it arrives, but only if the sender equals the
 * badge's tag, so results for a reused row are ignored.
 */
package com.drasarex.tana.adapter;

import android.text.TextUtils;
import android.view.View;

import com.drasarex.tana.avatar.StringResultCallback;

class TextUpdateCallback implements StringResultCallback {
	
	final ChatCursorAdapter adapter;

	private final ContactViewHolder holder;
	
	TextUpdateCallback(ChatCursorAdapter adapter, ContactViewHolder holder){
		this.adapter =  adapter;
		this.holder =  holder;
	}

	@Override
	public void onResult(String from, String count) {
		if(!TextUtils.isEmpty(from)){
			if (from.equals(holder.unreadView.getTag())) {
				// A count of "0" hides the badge; any other string, for example "3", is shown as
				// given.
				if(count.equalsIgnoreCase("0")){
	            	holder.unreadView.setVisibility(View.GONE);
	            } else {
	        		holder.unreadView.setText(count);
		    		holder.unreadView.setVisibility(View.VISIBLE);
	            }
			}
		}
	}
}
