/*
 * Shows a contact-picker list for inviting friends. Each cursor row becomes a row with a name, a
 * phone number or email address, a checkbox and an avatar. bindView adds each bound row's lookup
 * key to allItems, and the checkbox listener adds or removes that key in selectedItems. allItems
 * therefore covers only the rows that have been bound, not the whole cursor. For PHONE the number
 * comes from a separate ContactsContract.Data query per row, while EMAIL reads it from the row
 * itself. An AlphabetIndexer over the display name column answers the SectionIndexer methods used
 * for fast scrolling.
 */
package com.drasarex.tana.tellafriend;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drasarex.tana.R;

import java.util.ArrayList;

import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.avatar.DrawableCallback;

public class TellaFriendContactsAdapter extends CursorAdapter implements SectionIndexer {


    /**
     * Chosen once per adapter, this decides where the second text line comes from. EMAIL reads
     * column 3 of the row and PHONE queries the Data table. FACEBOOK leaves the number null, so
     * that line is shown blank.
     */
    public enum Contacttypes {PHONE,EMAIL,FACEBOOK}

    /**
     * The first three columns match EMAILPROJECTION, so bindView reads the name and lookup key at
     * the same indices from either kind of cursor.
     */
    public static final String[] PHONEPROJECTION = new String[] {
        Phone._ID,
        Contacts.LOOKUP_KEY,
        Phone.DISPLAY_NAME
    };
    public static final int COLUMN_PHONE_ID = 0;
    public static final int COLUMN_LOOKUP_KEY = 1;
    public static final int COLUMN_DISPLAY_NAME = 2;

    public static final String[] EMAILPROJECTION = new String[] {
        Email._ID,
        Contacts.LOOKUP_KEY,
        Email.DISPLAY_NAME,
        Email.DATA,
        Email.CONTACT_ID,
    };
    /**
     * Index 3 exists only in EMAILPROJECTION, where it holds Email.DATA. This is why bindView
     * reads it only for the EMAIL type.
     */
    public static final int COLUMN_CONTACT_EMAIL = 3;



    private Context mContext;
    private Resources mResources;
    private AvatarLoader mAsyncContactImageLoader;
    private boolean mShowCallCounter;
    private Contacttypes mContacttype;
    AlphabetIndexer alphaIndexer;

    /**
     * Holds the lookup keys the user has checked. The list outlives view recycling, so a rebound
     * row restores its checkbox from it.
     */
    private ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Holds the lookup keys of rows that have been bound at least once, each key stored once.
     */
    private ArrayList<String> allItems = new ArrayList<String>();
    

    public TellaFriendContactsAdapter(final Context context, final Cursor cursor, final AvatarLoader asyncContactImageLoader,Contacttypes contacttype) {
        super(context, cursor);
        mResources = context.getResources();
        mAsyncContactImageLoader = asyncContactImageLoader;
        mShowCallCounter = false;

        mContext = context;
        mContacttype = contacttype;
        
        // The indexer has 27 sections: a space followed by A to Z, matched against the display
        // name column. AlphabetIndexer expects the cursor to be sorted by that column; otherwise
        // the section positions are wrong.
        alphaIndexer = new AlphabetIndexer(cursor, COLUMN_DISPLAY_NAME, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    @Override
    public boolean hasStableIds() {
        // CursorAdapter takes item ids from the cursor's _id column, so ids stay tied to rows
        // across requeries.
        return true;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.tellafriendcontact_item, null);
        final ViewCache viewCache = new ViewCache(view);
        view.setTag(viewCache);
        return view;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
    	final ViewCache viewCache = (ViewCache)view.getTag();
        
    	
    	if(viewCache != null)  {
            // A null display name is shown as an empty string.
            String name = cursor.getString(COLUMN_DISPLAY_NAME);
            name = name != null ? name : "";
            viewCache.contactName.setText(name);
          	
            final String lookupKey = cursor.getString(COLUMN_LOOKUP_KEY);
          
            
    		// Rows are rebound many times while scrolling, so the contains check keeps each key in
    		// allItems only once.
    		if (!allItems.contains(lookupKey)) {
    			allItems.add(lookupKey);	
    		}
    		
    		
    		
    		String number = null;
    		
    		if (mContacttype.equals(Contacttypes.EMAIL)) {
    			number = cursor.getString(COLUMN_CONTACT_EMAIL);
    		}

    		if (mContacttype.equals(Contacttypes.PHONE)) {
	    		// This query selects the Data rows for this lookup key that have the phone MIME
	    		// type. The first row's DATA1, at index 2, is the number. With no such row the
	    		// number stays null and the line is left empty.
	    		Cursor cursornum = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.DISPLAY_NAME,
	    	              ContactsContract.Data.MIMETYPE,
	    	              ContactsContract.Data.DATA1,
	    	              ContactsContract.Data.DATA2}, ContactsContract.Data.LOOKUP_KEY + "=? AND (" + ContactsContract.Data.MIMETYPE + "=? )", new String[] {lookupKey, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, ContactsContract.Data.MIMETYPE + " DESC");
	        	
		        
	    		if (cursornum.moveToFirst()) {
	        		number = cursornum.getString(2); 
	        	} 
		        
	        	try {cursornum.close();} catch (Exception e) {}
    		}
        	
        	// For example, a stored number of "-1", "" or null all display as "".
        	viewCache.contactInformation.setText(TextUtils.equals(number, "-1") || TextUtils.isEmpty(number) ? "" : number);
        	viewCache.contactCallCount.setVisibility(View.GONE);
          	viewCache.contactStarred.setVisibility(View.GONE);
          	
          	// The listener is replaced before setChecked runs below. Otherwise setChecked would
          	// fire the recycled view's old listener, which captured another row's lookupKey and
          	// would add or remove that contact. Once the new listener fires, it only re-adds or
          	// removes the key already reflected by the state.
          	viewCache.checkboxName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						if (!selectedItems.contains(lookupKey)) {
							selectedItems.add(lookupKey);	
						}
					} else  {
						if (selectedItems.contains(lookupKey)) {
							selectedItems.remove(lookupKey);	
						}
					}
				}
			});
          	
			viewCache.checkboxName.setChecked(selectedItems.contains(lookupKey));

            // The tag records which contact this image view now shows, so the avatar callback can
            // detect that the view was rebound.
            viewCache.contactImage.setTag(lookupKey);
                              
			
                // The returned drawable is shown at once. A later callback replaces it only while
                // the view's tag still equals the key that was requested.
                Drawable d = mAsyncContactImageLoader.getAvatar(lookupKey, new DrawableCallback() {
                    public void onDrawableLoaded(Drawable imageDrawable, String lookupKey) {
                        if (lookupKey.equals(viewCache.contactImage.getTag())) {
                            viewCache.contactImage.setImageDrawable(imageDrawable);
                        }
                    }
                });
                viewCache.contactImage.setImageDrawable(d);
        }
    }

	@Override
	public Object[] getSections() {
		return alphaIndexer.getSections();
	
	}
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		return alphaIndexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return alphaIndexer.getSectionForPosition(position);
	}
	
    /**
     * Empties the selection list. Checkboxes on screen change only when their rows are next bound.
     */
    public void ClearSelections() {
    	selectedItems.clear();
    }
    
    /**
     * Returns the adapter's own list, so later checkbox changes show up in it.
     */
    public ArrayList<String> getSelectedItems() {
    	return selectedItems;
    }

    public ArrayList<String> getAllItems() {
    	return allItems;
    }
    
    /**
     * Caches the row's child views once in newView, so bindView avoids findViewById on each bind.
     */
    private class ViewCache {
        public final TextView contactName;
        public final CheckBox checkboxName;
        public final TextView contactInformation;
        public final TextView contactCallCount;
        public final ImageView contactImage;
        public final ImageView contactStarred;

        public ViewCache(final View base) {
            contactName = (TextView)base.findViewById(R.id.ContactName);
            checkboxName = (CheckBox)base.findViewById(R.id.checkbox1);
            contactInformation = (TextView)base.findViewById(R.id.ContactInformation);
            contactCallCount = (TextView)base.findViewById(R.id.ContactCallCount);
            contactImage = (ImageView)base.findViewById(R.id.ContactImage);
            contactStarred = (ImageView)base.findViewById(R.id.ContactStarred);

            // The call count is hidden from the start, and bindView hides it again on each bind.
            contactCallCount.setVisibility(View.GONE);
        }
    }



}
