package com.drasarex.tana.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.avatar.UnreadCountLoader;

/**
 * Binds chat contact rows, loading unread counts and avatars asynchronously through callbacks
 * keyed by view tags.
 */
public class ChatCursorAdapter extends SimpleCursorAdapter{
	
	private Context context;
	private AvatarLoader imageLoader;
	private UnreadCountLoader textLoader;
	
	public ChatCursorAdapter(Context context, Cursor cursor, AvatarLoader fetcher, UnreadCountLoader loader, int layout, String[] from, int[] to){
		super(context, layout, cursor, from, to, 0);
		this.context = context;
		this.imageLoader = fetcher;
		this.textLoader = loader;
	}
	
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.chatcontact_item, null);
        ContactViewHolder holder = new ContactViewHolder(this, view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactViewHolder holder = (ContactViewHolder)view.getTag();
        if (holder != null) {
        	
        	String from = cursor.getString(cursor.getColumnIndex("jid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String status = cursor.getString(cursor.getColumnIndex("statusmsg"));
        	
            
        	holder.contactId = id;
            holder.nameView.setText(name);
            holder.infoView.setText(status);
            holder.callCountView.setVisibility(View.GONE);
            holder.lastDialedView.setVisibility(View.GONE);
            
    		// Tag set before the request so a late callback can tell whether this view still shows
    		// the same contact.
    		holder.unreadView.setTag(from);

            // May return a cached count at once; when empty, the view keeps its previous state
            // until the callback fires.
            String count = textLoader.getUnreadCount(from, new TextUpdateCallback(this, holder));
			
    		if (!TextUtils.isEmpty(count)){
				// A count of "0" hides the badge instead of showing zero.
				if(count.equalsIgnoreCase("0")){
	            	holder.unreadView.setVisibility(View.GONE);
	            } else {
	        		holder.unreadView.setText(count);
		    		holder.unreadView.setVisibility(View.VISIBLE);
	            }
			}
            	            
            if(!TextUtils.isEmpty(from)){
            	
	            // Tag must match the key the callback receives, or ContactImageCallback ignores
	            // the drawable.
	            holder.photoView.setTag(from);
	            
	        	// Key here is the jid, so a cached avatar may come back immediately.
	        	Drawable avatarDrawable = imageLoader.getKeyedAvatar(from, "chat", from, new ContactImageCallback(this, holder));
	        	if(avatarDrawable != null ){
	        		holder.photoView.setImageDrawable(avatarDrawable);
	            	holder.photoView.setVisibility(View.VISIBLE);
	        	} else {
	        		// Blank placeholder avoids showing a recycled row's old picture while loading.
	        		holder.photoView.setImageResource(R.drawable.picture_blank_square);
	        	}
          	            	
            } else {
            	holder.photoView.setImageResource(R.drawable.picture_blank_square);
            }
            
            // load the avatar again, keyed by the contact id
            holder.photoView.setTag(from);
            
            // Second request keyed by the row id; its immediate result replaces whatever was set
            // above, even when null.
            Drawable avatarImmediate = imageLoader.getKeyedAvatar(from, "chat", id, new ContactPhotoCallback(this, holder));
            holder.photoView.setImageDrawable(avatarImmediate);
        }
    }
}
