/*
 * Fills the token autocomplete suggestion list from a Contacts phone cursor laid out by
 * PROJECTION. bindView shows the display name and avatar at once. It then starts a
 * DisplayNumberWorkerTask that reads the contact's first phone number off the UI thread. The
 * address view is tagged with the lookup key under R.string.AvatarTag_ID, so a finished task
 * writes only into a view still bound to that contact. getItem runs the same Data query on the
 * calling thread and wraps name, number, row id and lookup key in a ContactToken.
 */
package com.drasarex.tana.tokenautocomplete;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.avatar.DrawableCallback;

import java.lang.ref.WeakReference;

public class TokenAutoCompleteContactsAdapter extends SimpleCursorAdapter {

	/**
	 * Each COLUMN_ constant below is this projection's index for the matching column. Reordering
	 * the projection requires changing those constants too.
	 */
	public static final String[] PROJECTION = new String[] {
        Phone._ID,
        Contacts.LOOKUP_KEY,
        Phone.DISPLAY_NAME,
        Phone.CONTACT_STATUS,
        Phone.TIMES_CONTACTED,
        Phone.LAST_TIME_CONTACTED,
        Phone.STARRED
    };
    public static final int COLUMN_PHONE_ID = 0;
    public static final int COLUMN_LOOKUP_KEY = 1;
    public static final int COLUMN_DISPLAY_NAME = 2;
    public static final int COLUMN_CONTACT_STATUS = 3;
    public static final int COLUMN_TIMES_CONTACTED = 4;
    public static final int COLUMN_LAST_TIME_CONTACTED = 5;
    public static final int COLUMN_STARRED = 6;
    public static final int COLUMN_NUMBER = 7;

    private Context mContext;
	
    private AvatarLoader mAsyncTANAContactImageLoader;
	
	public TokenAutoCompleteContactsAdapter(Context context, Cursor c, AvatarLoader asyncTANAContactImageLoader, int contentitemlayout, String[] from, int[] to) {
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
	            String name = cursor.getString(COLUMN_DISPLAY_NAME);
	            name = name != null ? name : "";
	            viewCache.contactName.setText(name);
	          	
	            String lookupKey = cursor.getString(COLUMN_LOOKUP_KEY);
	    		
				// The tag is set before the task starts and is null when there is no lookup key.
				// Either way, a task still pending from this view's previous contact then fails
				// the match in onPostExecute.
				viewCache.contactInformation.setTag(R.string.AvatarTag_ID, (String) lookupKey);

	            if(lookupKey != null){
	                // Any exception from starting the task is dropped, so the rest of the row
	                // still binds.
	                try {
	                	// The lookup key is passed twice: once as the query value and once as the
	                	// value compared against the view's tag.
	                	loadDisplayNumber(lookupKey,lookupKey,viewCache.contactInformation);
	                } catch (Exception e) {
	                }
	            }
	          	viewCache.contactCallCount.setVisibility(View.GONE);
	          	viewCache.contactLastDialed.setVisibility(View.GONE);
	          	viewCache.contactStarred.setVisibility(View.GONE); 
	                  	
	            
	              // A missing lookup key becomes "", so the image tag and getAvatar receive an
	              // empty key instead of null.
	              if (lookupKey == null) {
	            	  lookupKey = "";
	              }
	              viewCache.contactImage.setTag(lookupKey);
	                              
	    			    Drawable d = mAsyncTANAContactImageLoader.getAvatar(lookupKey, new DrawableCallback() {
	    	                    public void onDrawableLoaded(Drawable imageDrawable, String lookupKey) {
	    	                        // The avatar is applied only while the image view's tag still
	    	                        // equals the key that was requested.
	    	                        if (lookupKey.equals(viewCache.contactImage.getTag())) {
	    	                            viewCache.contactImage.setImageDrawable(imageDrawable);
	    	                        }
	    	                    }
	    	                });
	    	                viewCache.contactImage.setImageDrawable(d);
	        } 
	    	
		}
	    	
	    	
	    
	    	
	    @Override    
		public Object getItem(int arg0) {

			Cursor cursor = this.getCursor();
			ContactToken tc = null;
			

			// A position outside the cursor returns null instead of a token.
			if(cursor.moveToPosition(arg0)) {
				String lookupKey = cursor.getString(COLUMN_LOOKUP_KEY);
				String displayName = cursor.getString(COLUMN_DISPLAY_NAME);
				// The token's id comes from the _id column, while bindView tags views with the
				// lookup key.
				String id = cursor.getString(COLUMN_PHONE_ID);
				
				String number = null;
				
				//get the phone number
	        	Cursor cursornum = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.DISPLAY_NAME,
		              ContactsContract.Data.MIMETYPE,
		              ContactsContract.Data.DATA1,
		              ContactsContract.Data.DATA2}, ContactsContract.Data.LOOKUP_KEY + "=? AND (" + ContactsContract.Data.MIMETYPE + "=? )", new String[] {lookupKey, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, ContactsContract.Data.MIMETYPE + " DESC");
	        	
		        	// The first phone row's DATA1, at index 2, is the number. With no phone row,
		        	// the token carries a null number.
		        	if (cursornum.moveToFirst()) {
		        		number = cursornum.getString(2); 
		        	} 
		        // Failures while closing the cursor are ignored, so the token is still returned.
		        try {cursornum.close();} catch (Exception e) {}
		        
			  tc = new ContactToken(displayName, number,id,lookupKey);
			}
		    
			
			return tc;
		}

	    /**
	     * address is the lookup key used in the query, and sms_id is the key compared against the
	     * view's tag when the result arrives. Each bind starts a new task.
	     */
	    public void loadDisplayNumber(String address, String sms_id, TextView textView) {

	    	DisplayNumberWorkerTask task = new DisplayNumberWorkerTask(textView);
	        task.execute(address, sms_id);
	    }

	    /**
	     * Takes the lookup key and the comparison key as parameters, and returns the first phone
	     * number or null.
	     */
	    class DisplayNumberWorkerTask extends AsyncTask<String, Void, String> {

	    	private final WeakReference<TextView> textViewReference;
	        /**
	         * data and _id are set in doInBackground and read by onPostExecute, which runs after
	         * it on the UI thread.
	         */
	        private String data;
	        private String _id;

	 
	        public DisplayNumberWorkerTask(TextView textView) {
	            // Use a WeakReference to ensure the TextView can be garbage collected
	        	textViewReference = new WeakReference<TextView>(textView);
	        }

	        // Look up the phone number in background.
	        @Override
	        protected String doInBackground(String... params) {
	            // Both parameters are required. loadDisplayNumber always passes two.
	            data = params[0];
	            _id = params[1];

            	Cursor cursornum = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.DISPLAY_NAME,
	              ContactsContract.Data.MIMETYPE,
	              ContactsContract.Data.DATA1,
	              ContactsContract.Data.DATA2}, ContactsContract.Data.LOOKUP_KEY + "=? AND (" + ContactsContract.Data.MIMETYPE + "=? )", new String[] {data, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, ContactsContract.Data.MIMETYPE + " DESC");

	        	
	        	String displaynumber = null;
            	// An empty result leaves displaynumber null, which onPostExecute ignores.
            	if (cursornum.moveToFirst()) {
            		displaynumber = cursornum.getString(2); 
            	}
            	
            	try {cursornum.close();} catch (Exception e) {}
	

            	return displaynumber;
	        }
	        
	        // Once complete, see if the TextView is still around and still bound to this contact, then set the number.
	        @Override
	        protected void onPostExecute(String displaynumber) {
	            // A cancelled task discards its number.
	            if (isCancelled()) {
	                displaynumber = null;
	            }

	            // A null number leaves the view's current text unchanged.
	            if (textViewReference != null && displaynumber != null) {
	                final TextView textView = textViewReference.get();
	                if (textView != null) {
	            			// The tag is compared without case; a view rebound to a contact without a
	            			// lookup key has a null tag and does not match.
	            			String texttag = (String) textView.getTag(R.string.AvatarTag_ID);
	                		// For example, a task started for key "abc" whose view has since been
	                		// tagged "xyz" writes nothing, while a tag of "ABC" still matches.
	                		if (_id.equalsIgnoreCase(texttag)) {
	                			textView.setText(displaynumber);
	                		}
	            			
	            	
	                }
	            }
	        }
	    }
	

	
	

/**
 * Holds the child views of contact_item. bindView hides three of them on each bind and fills the
 * address line asynchronously.
 */
private class ViewCache {
        public final TextView contactName;
        public final TextView contactLastDialed;
        public final TextView contactInformation;
        public final TextView contactCallCount;
        public final ImageView contactImage;
        public final ImageView contactStarred;


        public ViewCache(final View base) {
            contactName = (TextView)base.findViewById(R.id.ContactName);
            contactLastDialed = (TextView)base.findViewById(R.id.ContactLastDialed);
            contactInformation = (TextView)base.findViewById(R.id.ContactInformation);
            contactCallCount = (TextView)base.findViewById(R.id.ContactCallCount);
            contactImage = (ImageView)base.findViewById(R.id.ContactImage);
            contactStarred = (ImageView)base.findViewById(R.id.ContactStarred);
        }
    }



	
}
