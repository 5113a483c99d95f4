/*
 * Caches the child views of one inflated contact_item row for ContactsProjection, which stores it
 * as the row's tag in newView so bindView can reuse it. Apart from its adapter type, it differs
 * from the call-log holder only by exposing a starred icon instead of an overlay image. Ids absent
 * from the layout leave their fields null.
 */
package org.caldador.dialer2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
	final ContactsProjection adapter;
    public final TextView nameView;
    public final TextView lastDialedView;
    public final TextView informationView;
    public final TextView callCountView;
    public final ImageView contactImage;
    public final ImageView starredIcon;

    public ContactViewHolder(ContactsProjection adapter, View view) {
		this.adapter = adapter;
        nameView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactName));
        lastDialedView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactLastDialed));
        informationView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactInformation));
        callCountView = ((TextView) view.findViewById(com.drasarex.tana.R.id.ContactCallCount));
        contactImage =  (ImageView) view.findViewById(com.drasarex.tana.R.id.ContactImage);
        starredIcon =  (ImageView) view.findViewById(com.drasarex.tana.R.id.ContactStarred);
    }
}
