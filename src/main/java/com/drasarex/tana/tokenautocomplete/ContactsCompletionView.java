/*
 * Token-entry text view that shows each chosen ContactToken as a token_contact chip labelled with
 * its name, and turns free text typed by the user into a token. The three constructors only pass
 * through to TokenCompleteTextView.
 */
package com.drasarex.tana.tokenautocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasarex.tana.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Object completionText) {
        Object contactTokenObj = completionText;
        // Each object shown as a token must be a ContactToken, or this cast throws
        // ClassCastException.
        ContactToken c = (ContactToken)contactTokenObj;
        String title = c.getName();
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only for layout parameters; false leaves the chip unattached.
        LinearLayout view = (LinearLayout)l.inflate(R.layout.token_contact, (ViewGroup)ContactsCompletionView.this.getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(title);
        return view;
    }

    @Override
    protected Object defaultObject(String text) {
        // Typed text fills both of the first two fields with no identifiers, so "5550100" becomes
        // a token whose name and number are both "5550100".
        return new ContactToken(text, text, null, null);
    }
}
