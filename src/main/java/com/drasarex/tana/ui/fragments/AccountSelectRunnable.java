package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;

/**
 * Synchronises the account named in the broadcast extras, then hands the extras back to the main
 * handler.
 */
class AccountSelectRunnable implements Runnable
{
    private final Intent intent;

    final NewEmailReceiver parent;

    AccountSelectRunnable(NewEmailReceiver parent, final Intent intent)
    {
        this.parent = parent;
        this.intent = intent;
    }

    public void run()
    {
        Bundle bundle = intent.getExtras();
        String accountUuid = "";
        if (bundle != null)
        {
            accountUuid = bundle.getString("account");
        }

        try
        {
            Iterable<Account2> accounts = AccountManager2.getInstance(parent.owner.getActivity()).getAccounts();
            for (Account2 account : accounts)
            {
                // The "account" extra is the account's email address. With no extras it stays empty and
                // no account matches; a missing "account"
                // key gives null, and the exception is swallowed.
                if (account.getEmail().equalsIgnoreCase(accountUuid))
                {
                    parent.owner.messagingController.synchronizeAccount(account);
                    break;
                }
            }

        }
        catch (Exception ex)
        {

        }

        // Posted even when sync fails or no account matched, with a bundle that may be null.
        parent.owner.handler.post(new SoundPlayerTask(this, bundle));
    }
}
