/*
 * Holds the child views of one contact row so binding code need not look each one up on every
 * bind. Views are found once by resource id in the constructor. The callbacks read the tags on
 * photoView and unreadView to tell whether a late result still belongs to this row.
 */
package com.drasarex.tana.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasarex.tana.R;

class ContactViewHolder {
	
	final ChatCursorAdapter adapter;
	
    public TextView nameView;
    public TextView infoView;
    public ImageView photoView;
    public TextView unreadView;
    public final TextView lastDialedView;
    public final TextView callCountView;
    /**
     * The constructor never sets this; it stays null until assigned.
     */
    public String contactId;

    public ContactViewHolder(ChatCursorAdapter adapter, View view) {
    	this.adapter =  adapter;
        nameView = (TextView) view.findViewById(R.id.ContactName);
        infoView = (TextView) view.findViewById(R.id.ContactInformation);
        photoView = (ImageView) view.findViewById(R.id.ContactImage);
        unreadView = (TextView) view.findViewById(R.id.new_message_count);
        lastDialedView = (TextView) view.findViewById(R.id.ContactLastDialed);
        callCountView = (TextView) view.findViewById(R.id.ContactCallCount);
    }
}
