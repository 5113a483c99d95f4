/*
 * Loads, looks up and adds accounts, with one shared instance per application context.
 * getAccounts() builds fresh Account2 objects from storage on every call. Each lookup therefore
 * sees the latest saved settings, but a change made to one returned object is not seen in another.
 * getAccount, getDefaultAccount and getAvailableAccounts all go through getAccounts().
 * addAccount() writes the new account's keys and the longer uuid list in one commit.
 */
package com.drasarex.fsck.k9;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the mail accounts in the app's own SharedPreferences: the ordered uuid list under
 * "accountUuids", each account's settings under "uuid.key". The first account is the default one.
 */
public class AccountManager2 {

    private static AccountManager2 instance;

    private final Context context;
    private final SharedPreferences storage;

    private AccountManager2(Context context) {
        this.context = context.getApplicationContext();
        this.storage = this.context.getSharedPreferences("email_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager2 getInstance(Context context) {
        // The instance is replaced when the application context differs by identity from the one
        // it was built with.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AccountManager2(context);
        }
        return instance;
    }

    /**
     * Package-private so that Account2 can read and write its own keys in the same file.
     */
    SharedPreferences getStorage() {
        return storage;
    }

    public synchronized List<Account2> getAccounts() {
        List<Account2> accounts = new ArrayList<Account2>();
        String uuids = storage.getString("accountUuids", "");
        // An empty list string means no accounts. Without this check, "".split(",") would yield
        // one empty uuid and a blank Account2.
        if (!TextUtils.isEmpty(uuids)) {
            // Stored order is kept, so the first entry, the default account, is the earliest one
            // added.
            for (String uuid : uuids.split(",")) {
                accounts.add(new Account2(context, uuid));
            }
        }
        return accounts;
    }

    public Collection<Account2> getAllAccounts() {
        return getAccounts();
    }

    /**
     * Accounts that can reach their servers: those with both an IMAP and an SMTP host set.
     */
    public Collection<Account2> getAvailableAccounts() {
        List<Account2> available = new ArrayList<Account2>();
        for (Account2 account : getAccounts()) {
            if (!TextUtils.isEmpty(account.getImapHost()) && !TextUtils.isEmpty(account.getSmtpHost())) {
                available.add(account);
            }
        }
        return available;
    }

    public Account2 getAccount(String uuid) {
        for (Account2 account : getAccounts()) {
            if (account.getUuid().equals(uuid)) {
                return account;
            }
        }
        return null;
    }

    public Account2 getDefaultAccount() {
        List<Account2> accounts = getAccounts();
        // Returns null when no account has been stored.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Stores a new account and returns it; it gets the next free account number.
     */
    public synchronized Account2 addAccount(String email, String name, String password, String imapHost,
            int imapPort, String smtpHost, int smtpPort, boolean ssl) {
        // The next number is one more than the highest in use. For example, accounts numbered 0
        // and 3 give 4, no accounts give 0, and gaps are never reused.
        int number = 0;
        for (Account2 account : getAccounts()) {
            number = Math.max(number, account.getAccountNumber() + 1);
        }
        String uuid = UUID.randomUUID().toString();
        // The constructor loads defaults for this unknown uuid; setSettings() then replaces them
        // all.
        Account2 account = new Account2(context, uuid);
        account.setSettings(number, email, name, password, imapHost, imapPort, smtpHost, smtpPort, ssl);
        String uuids = storage.getString("accountUuids", "");
        SharedPreferences.Editor editor = storage.edit();
        account.save(editor);
        // Appends to the list, for example "a,b" becomes "a,b,c", and starts it with the bare uuid
        // when it is empty.
        editor.putString("accountUuids", TextUtils.isEmpty(uuids) ? uuid : uuids + "," + uuid);
        // commit() writes synchronously, so a getAccounts() call right after this returns the new
        // account.
        editor.commit();
        return account;
    }
}
