/*
 * Shows the stored accounts in a list and adds a new one from the form fields. addAccount() reads
 * and checks the fields, stores the account through AccountManager2 and rebuilds the list. It then
 * starts a thread that has MessagingController synchronise the new account. The list is always
 * reloaded from storage, so it matches what AccountManager2 holds.
 */
package com.drasarex.fsck.k9.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.controller.MessagingController;
import com.drasarex.tana.R;

/**
 * Lists the mail accounts and adds one from its address, name, password and IMAP and SMTP servers.
 */
public class Accounts extends Activity {

    private ArrayAdapter<Account2> adapter;

    public static void listAccounts(Context context) {
        context.startActivity(new Intent(context, Accounts.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_accounts);

        // ArrayAdapter shows each Account2 through toString(), that is its address.
        adapter = new ArrayAdapter<Account2>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.email_account_list)).setAdapter(adapter);
        refresh();

        findViewById(R.id.email_account_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAccount();
            }
        });
    }

    private void refresh() {
        adapter.clear();
        adapter.addAll(AccountManager2.getInstance(this).getAccounts());
    }

    private String text(int id) {
        // Trimming means a field holding only spaces counts as empty in the checks below.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void addAccount() {
        String email = text(R.id.email_account_address);
        String imapHost = text(R.id.email_account_imap_host);
        String smtpHost = text(R.id.email_account_smtp_host);
        int imapPort;
        int smtpPort;
        // Both ports are parsed in one try. If one is not a number, both become -1, for example
        // "993" and "abc", and the check below rejects the form.
        try {
            imapPort = Integer.parseInt(text(R.id.email_account_imap_port));
            smtpPort = Integer.parseInt(text(R.id.email_account_smtp_port));
        } catch (NumberFormatException e) {
            imapPort = -1;
            smtpPort = -1;
        }
        // Only the address, both hosts and two positive ports are required; name and password may
        // be empty.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(imapHost) || TextUtils.isEmpty(smtpHost) || imapPort <= 0
                || smtpPort <= 0) {
            Toast.makeText(this, R.string.email_account_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }

        final Account2 account = AccountManager2.getInstance(this).addAccount(email, text(R.id.email_account_name),
                text(R.id.email_account_password), imapHost, imapPort, smtpHost, smtpPort,
                ((CheckBox) findViewById(R.id.email_account_ssl)).isChecked());
        // The list is reloaded before syncing starts, so the new account shows at once.
        refresh();

        // fetch the new account's mail for the inbox
        final MessagingController controller = MessagingController.getInstance(getApplication());
        // Synchronisation runs off the UI thread, and nothing here waits for it or reports its
        // outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                controller.synchronizeAccount(account);
            }
        }).start();
    }
}
