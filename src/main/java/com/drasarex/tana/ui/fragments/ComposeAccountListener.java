/*
 * Opens the message composer for the account picked in a list dialog, filled in with the subject
 * given at construction.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.activity.MessageCompose;

import java.util.List;

class ComposeAccountListener implements MaterialDialog.ListCallback
{
    /**
     * Must follow the dialog's item order, because the selected position indexes this list
     * directly. Each entry is cast to Account2, so any other type fails at selection.
     */
    private final List accounts;
    private final String subject;


    final Aggregator aggregator;

    ComposeAccountListener(Aggregator aggregator, final List accounts, final String subject)
    {
        super();
        this.aggregator = aggregator;
        this.accounts = accounts;
        this.subject = subject;
    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        Account2 account = (Account2) accounts.get(position);
        MessageCompose.actionCompose(aggregator.getActivity(), account, subject);
    }
}
