/*
 * Handles a pick from a list of groups. The mode given at construction decides how the picked
 * label is used: view, delete, rename, add or remove a conversation, or filter the message list.
 * Modes are compared ignoring case, and an unknown mode does nothing.
 */
package com.drasarex.tana.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;


class GroupMenuListener implements MaterialDialog.ListCallback
{
    private final String mode;
    private final String[] choices;
    private final String groupName;


    final Aggregator aggregator;

    GroupMenuListener(Aggregator aggregator, final String mode, final String[] choices,
            final String groupName)
    {
        super();
        this.aggregator = aggregator;
        this.mode = mode;
        this.choices = choices;
        this.groupName = groupName;
    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        if (mode.equalsIgnoreCase("view"))
        {
            aggregator.openGroupView(text.toString());
        }
        else if (mode.equalsIgnoreCase("delete"))
        {
            aggregator.confirmDeleteGroup(text.toString());
        }
        else if (mode.equalsIgnoreCase("rename"))
        {
            aggregator.showRenameGroupDialog(text.toString());
        }
        else if (mode.equalsIgnoreCase("add"))
        {
            // Only add mode reads choices, at the selected index, so choices must line up with the
            // dialog items. The constructor's groupName is passed as the last argument in both add
            // and remove.
            aggregator.addToGroup(text.toString(), choices[position], groupName);
        }
        else if (mode.equalsIgnoreCase("remove"))
        {
            aggregator.removeFromGroup(text.toString(), groupName);
        }
        else if (mode.equalsIgnoreCase("filtergroup"))
        {
            // Filtering restarts the shared loader with type filtergroupname and the picked label
            // as the search.
            Bundle bundle = new Bundle();
            bundle.putString("type", "filtergroupname");
            bundle.putString("search", text.toString());
            aggregator.getLoaderManager().restartLoader(Aggregator.ALLLOADER,
                    bundle, aggregator);
        }
    }
}
