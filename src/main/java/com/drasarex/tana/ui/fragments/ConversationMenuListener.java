/*
 * Handles a conversation's context-menu choice by comparing the item's label text, ignoring case,
 * against fixed strings. Viewing reloads the Aggregator's shared loader with a conversation
 * search. The other choices call Aggregator methods with the stored address or group name.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.contacts.ContactResolver;

class ConversationMenuListener implements MaterialDialog.ListCallback
{
    private final String address;
    private final String groupName;

    final Aggregator aggregator;

    ConversationMenuListener(Aggregator aggregator, final String address, final String groupName)
    {
        super();
        this.aggregator = aggregator;
        this.address = address;
        this.groupName = groupName;
    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        // Branches go by label, not by position, so a label that matches none of these strings
        // does nothing.
        if (text.toString().equalsIgnoreCase("View Conversation"))
        {
            Bundle bundle = new Bundle();
            ContactResolver contactResolver = new ContactResolver(aggregator.getActivity());
            // The search term is the set of numbers ContactResolver collects for this address, not
            // the raw address.
            String contactNumbers = contactResolver.collectContactNumbers(address);
            bundle.putString("type", "conversation");
            bundle.putString("search", contactNumbers);
            // restartLoader drops the current results and reloads with these arguments, with the
            // Aggregator as the loader callbacks.
            aggregator.getLoaderManager().restartLoader(Aggregator.ALLLOADER,
                    bundle, aggregator);
        }
        else if (text.toString().equalsIgnoreCase("Add to Group"))
        {
            aggregator.pickGroupForConversation("add", address);
        }
        else if (text.toString().equalsIgnoreCase("Remove from Group"))
        {
            aggregator.pickGroupForConversation("remove", address);
        }
        else if (text.toString().equalsIgnoreCase("Delete Conversation"))
        {

            aggregator.confirmDeleteConversation(groupName, address);
        }
        else if (text.toString().equalsIgnoreCase("Delete All"))
        {
            aggregator.confirmDeleteAll(groupName);
        }
    }
}
