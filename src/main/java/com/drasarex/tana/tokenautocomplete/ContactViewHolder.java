package com.drasarex.tana.tokenautocomplete;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasarex.tana.R;

/**
 * Caches the subviews of one contact_item row for ContactSuggestionAdapter. They are found by id
 * once, when the row is inflated, so each later bind uses these fields instead of searching the
 * view tree. The adapter reference is kept but never read in this class.
 */
class ContactViewHolder
{

    public final TextView callCount;
    public final TextView lastDialed;
    public final TextView name;
    public final ImageView image;
    public final TextView information;
    public final ImageView starred;
    final ContactSuggestionAdapter adapter;

    public ContactViewHolder(ContactSuggestionAdapter adapter, View view)
    {
        this.adapter = adapter;
        this.name = (TextView) view.findViewById(R.id.ContactName);
        this.image = (ImageView) view.findViewById(R.id.ContactImage);
        this.lastDialed = (TextView) view.findViewById(R.id.ContactLastDialed);
        this.information = (TextView) view.findViewById(R.id.ContactInformation);
        this.callCount = (TextView) view.findViewById(R.id.ContactCallCount);
        this.starred = (ImageView) view.findViewById(R.id.ContactStarred);
    }
}
