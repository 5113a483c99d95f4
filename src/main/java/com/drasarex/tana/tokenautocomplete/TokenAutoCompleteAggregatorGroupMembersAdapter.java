/*
 * Fills the token autocomplete suggestion list from a group members cursor, using only its
 * membername column. bindView shows that value as both the name and the address line. It guesses a
 * type from the value's format and passes both to AvatarLoader.getKeyedAvatar. getItem builds a
 * ContactToken from the same column alone. Views are inflated from contact_item and cached in a
 * ViewCache stored in the view's tag.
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
import com.drasarex.tana.compression.EmailChecker;

public class TokenAutoCompleteAggregatorGroupMembersAdapter extends SimpleCursorAdapter {

	/**
	 * Stored but not read by any method shown here.
	 */
	private Context mContext;
    private AvatarLoader mAsyncTANAContactImageLoader;

	
	public TokenAutoCompleteAggregatorGroupMembersAdapter(Context context, Cursor c, AvatarLoader asyncTANAContactImageLoader, int contentitemlayout, String[] from, int[] to) {
		// Flags 0 registers no content observer. The overridden bindView ignores the from and to
		// mappings.
		super(context, contentitemlayout, c,from,to,0);
		
		mContext = context;
		mAsyncTANAContactImageLoader = asyncTANAContactImageLoader;

	}

	
	
	 @Override
	    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
	        final View view = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
	        final ViewCache viewCache = new ViewCache(view);
	        view.setTag(viewCache);
	        return view;
	    }

	    @Override
	    public void bindView(final View view, final Context context, final Cursor cursor) {
	    	final ViewCache viewCache = (ViewCache)view.getTag();
	        
	    	
	    	if(viewCache != null)  {

	    		String name = cursor.getString(cursor.getColumnIndex("membername"));
	    		viewCache.contactName.setText(name);
	          	
	    		// The same column is read again and treated as the member's address.
	    		String contact_jid = cursor.getString(cursor.getColumnIndex("membername"));
	    		
	    		// guess the address type from its format
	    		EmailChecker et = new EmailChecker();
	    		// The checks run in order, so an address that EmailChecker accepts is "email" even
	    		// if it contains "@taname". For example, "5550100" is digits only and gives "sms".
	    		// "+1-555-0100" becomes "15550100" once +, -, ( and ) are stripped, so it gives
	    		// "call". "+1 555 0100" keeps its spaces after stripping and falls through to
	    		// "chat".
	    		String type;
	    		if (et.isEmail(contact_jid)) {
	    			type = "email";
	    		} else if (TextUtils.isDigitsOnly(contact_jid)){
	    			type = "sms";
	    		} else if (contact_jid.contains("@taname")) {
	    			type = "chat";
	    		} else if (TextUtils.isDigitsOnly((contact_jid.replace("+","").replace("-","").replace("(","").replace(")","")))) {
	    			type = "call";
	    		} else {
	    			type = "chat";
	    		}
					
				
				// The address line repeats the value already shown as the name.
				viewCache.contactInformation.setText(contact_jid);
	          	viewCache.contactCallCount.setVisibility(View.GONE);
	          	viewCache.contactLastDialed.setVisibility(View.GONE);
	          	viewCache.contactStarred.setVisibility(View.GONE); 
	                  	
	            
	    		// Without an address, no avatar is requested and the image view keeps its previous
	    		// drawable and tag.
	    		if (!TextUtils.isEmpty(contact_jid)) {
	                viewCache.contactImage.setTag(contact_jid);
	                // The address is passed both as the key and as the id argument, because this
	                // cursor has no separate id column.
	                Drawable d = mAsyncTANAContactImageLoader.getKeyedAvatar(contact_jid, type, contact_jid, new DrawableCallback() {
	                    public void onDrawableLoaded(Drawable imageDrawable, String lookupKey) {
	                        // The drawable is applied only if the view is still tagged with this
	                        // member's address.
	                        if (lookupKey.equals(viewCache.contactImage.getTag())) {
	                            viewCache.contactImage.setImageDrawable(imageDrawable);
	                        }
	                    }
	                });
	                viewCache.contactImage.setImageDrawable(d);	
	    		}
	    		
	        }
	    	
		}
	    	
	    	
	    
	    	
	    /**
	     * Returns null when the position is out of range; all ContactToken fields come from
	     * membername.
	     */
	    @Override    
		public Object getItem(int arg0) {

			Cursor cursor = this.getCursor();
			ContactToken tc = null;
			if(cursor.moveToPosition(arg0)) {
				String lookupKey = cursor.getString(cursor.getColumnIndex("membername"));
				String displayName = cursor.getString(cursor.getColumnIndex("membername"));

				String number = cursor.getString(cursor.getColumnIndex("membername"));
				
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
