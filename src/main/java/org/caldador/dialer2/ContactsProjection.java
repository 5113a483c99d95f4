/*
 * Lists contacts through GroupedCursorAdapter with LOOKUP_KEY as the grouping column. A row that
 * isSameAsPrevious reports as a repeat becomes an empty zero-size view. bindView fills real rows
 * by column index from PROJECTION: name, last-contacted time, a shortened status, an optional call
 * count, the star, and an avatar requested by lookup key. setShowCallCount affects only rows bound
 * after it is called.
 */
package org.caldador.dialer2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract.Contacts;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.caldador.adapter.GroupedCursorAdapter;

public class ContactsProjection extends GroupedCursorAdapter {
    /**
     * bindView reads these by position: 1 LOOKUP_KEY, 2 DISPLAY_NAME, 3 CONTACT_STATUS, 4
     * TIMES_CONTACTED, 5 LAST_TIME_CONTACTED, 6 STARRED.
     */
    public static final String[] PROJECTION = new String[] {
            Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME,
            Contacts.CONTACT_STATUS, Contacts.TIMES_CONTACTED,
            Contacts.LAST_TIME_CONTACTED, Contacts.STARRED
    };
    private Resources resources;
    private AvatarLoader imageLoader;
    /**
     * Off by default. When on, each bound row shows its times-contacted count in parentheses, and
     * when off the count text is cleared.
     */
    private boolean showCallCount;
    
    
    public ContactsProjection(Context context, Cursor c, AvatarLoader loader) {
        super(context, c, Contacts.LOOKUP_KEY);
        resources = context.getResources();
        this.imageLoader = loader;
        showCallCount = false;
    }
    
    @Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        if (isSameAsPrevious(cursor)) {
            view = new View(context);
            // This placeholder has no tag, so bindView returns at once for it.
            view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        } else {
            view = LayoutInflater.from(context).inflate(com.drasarex.tana.R.layout.contact_item, null);
            view.setTag(new ContactViewHolder(this, view));
        }
        return view;
    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	      ContactViewHolder holder = (ContactViewHolder) view.getTag();
	        if (holder == null) {
	            return;
	        }
	        
	        String name = cursor.getString(2);
	        name = (name == null) ? "" : name;
	        holder.nameView.setText(name);

	        
	        // A value of 0 means never contacted and shows not_contacted instead of a relative
	        // time.
	        long lastDialed = cursor.getLong(5);
	        
	        if (lastDialed == 0) {
	        	holder.lastDialedView.setText(resources.getString(com.drasarex.tana.R.string.not_contacted));        	
	        } else {
	        	holder.lastDialedView.setText(DateUtils.getRelativeTimeSpanString(lastDialed));
	        }
	        
	        String status = cursor.getString(3);
	        status = (status == null) ? "" : status;
	        
	        // A 200-character status is cut to 137 characters plus "...", giving 140. Newlines
	        // then become spaces so they do not break the text.
	        if (status.length() > 137) {
	        	status = status.substring(0,137) + "...";
	        }
	        
	        holder.informationView.setText(status.replace('\n',' '));

	        int callCount = cursor.getInt(4);

	        if (showCallCount) {
	        	// A count of 5 shows as "(5)".
	        	holder.callCountView.setText("(" + callCount + ")");	        
	        } else {
	        	holder.callCountView.setText("");	        
	        }
	        
	        int starred = cursor.getInt(6);
	        // Only the value 1 shows the star; any other value hides it.
	        holder.starredIcon.setVisibility(starred == 1 ? View.VISIBLE : View.GONE);
  
	        String lookupKey = cursor.getString(1);
	        // A null key becomes an empty string, so the view's tag is never null.
	        lookupKey = (lookupKey == null) ? "" : lookupKey;
	        	
	        holder.contactImage.setTag(lookupKey);
	        // Avatars here are keyed by lookup key, unlike the call log, which keys them by
	        // number.
	        Drawable d = imageLoader.getAvatar(lookupKey, new ContactImageListener(this, holder));
	        holder.contactImage.setImageDrawable(d);       
	}
	
	public void setShowCallCount(boolean showCallCount) {
		this.showCallCount = showCallCount;
	}
    
	}
