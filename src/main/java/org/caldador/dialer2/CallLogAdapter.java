/*
 * Lists call-log rows through GroupedCursorAdapter, passing NUMBER as its grouping column. newView
 * builds a zero-size placeholder for a row that isSameAsPrevious reports as a repeat, and
 * otherwise inflates contact_item with a CallLogViewHolder. bindView skips views without a holder
 * and fills the rest by column index from PROJECTION. Avatars come from AvatarLoader.requestAvatar
 * keyed by number, and CallLogImageListener swaps in images that arrive later.
 */
package org.caldador.dialer2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.caldador.adapter.GroupedCursorAdapter;

public class CallLogAdapter extends GroupedCursorAdapter {
    /**
     * bindView reads these columns by position: 1 is NUMBER, 2 CACHED_NAME, 3 DATE and 6 TYPE, so
     * reordering this array breaks every binding.
     */
    public static final String[] PROJECTION = new String[] {
            Calls._ID, Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE,
            Calls.DURATION, Calls.NEW, Calls.TYPE
    };
    private Resources resources;
    private AvatarLoader imageLoader;
    /**
     * Loaded once in the constructor and shared by every row.
     */
    private final Drawable incomingIcon;
    private final Drawable outgoingIcon;
    private final Drawable missedIcon;
    
   public CallLogAdapter(Context context, Cursor c, AvatarLoader loader) {
        super(context, c, Calls.NUMBER);
        resources = context.getResources();
        this.imageLoader = loader;
        incomingIcon = resources.getDrawable(com.drasarex.tana.R.drawable.overlay_incoming);
        outgoingIcon = resources.getDrawable(com.drasarex.tana.R.drawable.overlay_outgoing);
        missedIcon = resources.getDrawable(com.drasarex.tana.R.drawable.overlay_missed);
        
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        if (isSameAsPrevious(cursor)) {
            // The placeholder has no tag, so bindView returns at once for it while the row count
            // stays unchanged.
            view = new View(context);
            view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        } else {
            view = LayoutInflater.from(context).inflate(com.drasarex.tana.R.layout.contact_item, null);
            view.setTag(new CallLogViewHolder(this, view));
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        
        // An empty or null CACHED_NAME shows the unknown string.
        String name = cursor.getString(2);
        holder.nameView.setText(TextUtils.isEmpty(name) ? resources.getString(com.drasarex.tana.R.string.unknown) : name);

        // A DATE of 0 shows not_contacted instead of a relative time.
        long lastDialed = cursor.getLong(3);
        holder.lastDialedView.setText(lastDialed == 0 ? resources.getString(com.drasarex.tana.R.string.not_contacted)
                : DateUtils.getRelativeTimeSpanString(lastDialed));

        String number = cursor.getString(1);
        // A number of "-1" or an empty number shows as blank text.
        holder.informationView.setText(TextUtils.equals(number, "-1")
                || TextUtils.isEmpty(number) ? "" : number);

        holder.callCountView.setVisibility(View.GONE);
        
        // Any other TYPE leaves whatever overlay the recycled view last had, and the overlay is
        // still made visible below.
        switch (cursor.getInt(6)) {
			case Calls.INCOMING_TYPE:
				holder.overlayImage.setImageDrawable(incomingIcon);
				break;
			case Calls.OUTGOING_TYPE:
				holder.overlayImage.setImageDrawable(outgoingIcon);
				break;
			case Calls.MISSED_TYPE:
				holder.overlayImage.setImageDrawable(missedIcon);
				break;
        }       
        
        holder.overlayImage.setVisibility(View.VISIBLE);

        // The tag records the number this view now shows, so CallLogImageListener can drop a late
        // image meant for the view's earlier number.
        holder.contactImage.setTag(number);
        Drawable d = imageLoader.requestAvatar(number, 
        		new CallLogImageListener(this,holder));
        holder.contactImage.setImageDrawable(d);       
        
    }

    
    }
