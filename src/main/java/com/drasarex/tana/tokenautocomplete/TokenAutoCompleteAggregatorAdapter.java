/*
 * Fills a token autocomplete suggestion list from an aggregated cursor. newView inflates
 * contact_item and stores a ViewCache in the view's tag. bindView shows the name, or the address
 * when the name is null, and requests an avatar from AvatarLoader.getKeyedAvatar keyed by address,
 * type and _id. getItem turns the row at a position into a ContactToken when a suggestion is
 * picked. Both methods look up the cursor columns by name.
 */
package com.drasarex.tana.tokenautocomplete;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.avatar.DrawableCallback;

/**
 * Suggestion adapter over a cursor with contactname, address, _id and type columns, turning rows
 * into ContactToken tokens.
 */
public class TokenAutoCompleteAggregatorAdapter extends SimpleCursorAdapter {

	/**
	 * Stored but not read by any method shown here.
	 */
	private Context mContext;
    private AvatarLoader mAsyncTANAContactImageLoader;

	
	public TokenAutoCompleteAggregatorAdapter(Context context, Cursor c, AvatarLoader asyncTANAContactImageLoader, int contentitemlayout, String[] from, int[] to) {
		// Flags 0 registers no content observer for automatic requery. Because bindView is
		// overridden, the from and to mappings do not fill these rows.
		super(context, contentitemlayout, c,from,to,0);
		
		mContext = context;
		mAsyncTANAContactImageLoader = asyncTANAContactImageLoader;

	}

	
	
	 @Override
	    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
	        // The layout is inflated without a parent, so the list attaches the row itself.
	        final View view = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
	        final ViewCache viewCache = new ViewCache(view);
	        view.setTag(viewCache);
	        return view;
	    }

	    @Override
	    public void bindView(final View view, final Context context, final Cursor cursor) {
	    	final ViewCache viewCache = (ViewCache)view.getTag();
	        
	    	
	    	if(viewCache != null)  {

	    		// Column indices are looked up by name on each bind. getColumnIndex returns -1
	    		// when a column is missing.
	    		String name = cursor.getString(cursor.getColumnIndex("contactname"));
	    		// Only a null contactname falls back to the address. For example, a null name with
	    		// address "x" shows "x", while an empty name shows "".
	    		name = name != null ? name : cursor.getString(cursor.getColumnIndex("address"));
	    		viewCache.contactName.setText(name);
	          	
	    		final String contact_jid = cursor.getString(cursor.getColumnIndex("address"));
          
					
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				
				viewCache.contactInformation.setText(contact_jid);
	          	viewCache.contactCallCount.setVisibility(View.GONE);
	          	viewCache.contactLastDialed.setVisibility(View.GONE);
	          	viewCache.contactStarred.setVisibility(View.GONE); 
	                  	
	            
	    		// The avatar is requested only for a non-empty address. Otherwise the image view
	    		// keeps the drawable and tag from its previous bind.
	    		if (!TextUtils.isEmpty(contact_jid)) {
	                viewCache.contactImage.setTag(contact_jid);
	                Drawable d = mAsyncTANAContactImageLoader.getKeyedAvatar(contact_jid, type, id, new DrawableCallback() {
	                    public void onDrawableLoaded(Drawable imageDrawable, String lookupKey) {
	                        // The drawable is applied only if the view still carries the address
	                        // it was requested for, so a recycled row does not show another
	                        // contact's avatar.
	                        if (lookupKey.equals(viewCache.contactImage.getTag())) {
	                            viewCache.contactImage.setImageDrawable(imageDrawable);
	                        }
	                    }
	                });
	                viewCache.contactImage.setImageDrawable(d);	
	    		}
	    		
	        }
	    	
		}
	    	
	    	
	    
	    	
	    @Override    
		public Object getItem(int arg0) {

			Cursor cursor = this.getCursor();
			ContactToken tc = null;
			// A position outside the cursor returns null instead of a token.
			if(cursor.moveToPosition(arg0)) {
				String lookupKey = cursor.getString(cursor.getColumnIndex("address"));
				String displayName = cursor.getString(cursor.getColumnIndex("contactname"));
				// Unlike bindView, an empty name also falls back to the address here.
				displayName = TextUtils.isEmpty(displayName) ? cursor.getString(cursor.getColumnIndex("address")) : displayName;
				String number = cursor.getString(cursor.getColumnIndex("address"));
				
			  // The address fills the number slot and both of the last two token arguments.
			  tc = new ContactToken(displayName, number,lookupKey,lookupKey);
			}
		    
			
			return tc;
		}



	/**
	 * Holds the child views of contact_item. bindView hides three of them on each bind.
	 */
	private class ViewCache {
        public final TextView contactName;
        public final ImageView contactImage;
        public final TextView contactLastDialed;
        public final TextView contactInformation;
        public final TextView contactCallCount;
        public final ImageView contactStarred;


        public ViewCache(final View base) {
            contactName = (TextView)base.findViewById(R.id.ContactName);
            contactImage = (ImageView)base.findViewById(R.id.ContactImage);
            contactLastDialed = (TextView)base.findViewById(R.id.ContactLastDialed);
            contactInformation = (TextView)base.findViewById(R.id.ContactInformation);
            contactCallCount = (TextView)base.findViewById(R.id.ContactCallCount);
            contactStarred = (ImageView)base.findViewById(R.id.ContactStarred);
        }
    }




}
