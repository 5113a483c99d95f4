/*
 * A Robolectric test of the email account screen: it fills the add form with an address, a name, a
 * password, local IMAP and SMTP hosts and ports, and SSL off, presses add, then checks what was
 * stored and what the list shows.
 */
package com.drasarex.fsck.k9;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.drasarex.fsck.k9.activity.Accounts;
import com.drasarex.tana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailAccountsTest {

    @Test
    public void addingAnAccountStoresItAndListsIt() {
        Accounts activity = Robolectric.buildActivity(Accounts.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_account_address)).setText("bob@example.com");
        ((EditText) activity.findViewById(R.id.email_account_name)).setText("Bob");
        ((EditText) activity.findViewById(R.id.email_account_password)).setText("pw");
        ((EditText) activity.findViewById(R.id.email_account_imap_host)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.email_account_imap_port)).setText("3143");
        ((EditText) activity.findViewById(R.id.email_account_smtp_host)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.email_account_smtp_port)).setText("3025");
        ((CheckBox) activity.findViewById(R.id.email_account_ssl)).setChecked(false);
        // performClick runs the add handler at once on the test thread, so the checks below see
        // its result without waiting.
        activity.findViewById(R.id.email_account_add).performClick();

        List<Account2> accounts = AccountManager2.getInstance(activity).getAccounts();
        // Exactly one account also shows the store started empty; Robolectric gives each test a
        // fresh application.
        assertEquals(1, accounts.size());
        Account2 account = accounts.get(0);
        assertEquals("bob@example.com", account.getEmail());
        assertEquals("Bob", account.getName());
        assertEquals("127.0.0.1", account.getImapHost());
        // The only account must also be the default, compared by uuid.
        assertEquals(account.getUuid(), AccountManager2.getInstance(activity).getDefaultAccount().getUuid());
        assertEquals(1, ((ListView) activity.findViewById(R.id.email_account_list)).getAdapter().getCount());
    }
}
