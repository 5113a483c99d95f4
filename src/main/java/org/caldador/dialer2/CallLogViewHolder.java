/*
 * Caches the child views of one inflated contact_item row, so CallLogAdapter.bindView need not
 * search for them on every bind. newView stores it as the row's tag, so rows without a tag are the
 * zero-size placeholders. Each field is filled once by findViewById in the constructor, and an id
 * absent from the layout leaves that field null.
 */
package org.caldador.dialer2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CallLogViewHolder {
	final CallLogAdapter adapter;
    public final TextView nameView;
    public final TextView lastDialedView;
    public final TextView informationView;
    public final TextView callCountView;
    public final ImageView contactImage;
    public final ImageView overlayImage;

    public CallLogViewHolder(CallLogAdapter adapter, View view) {
		this.adapter = adapter;
        nameView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactName));
        lastDialedView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactLastDialed));
        informationView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactInformation));
        callCountView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactCallCount));
        contactImage =  (ImageView) view.findViewById(com.drasarex.tana.R.id.ContactImage);
        overlayImage = (ImageView) view.findViewById(com.drasarex.tana.R.id.ContactOverlayImage);
    }
}
