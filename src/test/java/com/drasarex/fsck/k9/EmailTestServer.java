package com.drasarex.fsck.k9;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * A GreenMail IMAP and SMTP server on 127.0.0.1 with the mailbox alice@localhost, and the account
 * for it.
 */
public final class EmailTestServer {

    public static final String ALICE = "alice@localhost";
    public static final String PASSWORD = "secret";

    public static GreenMail start() {
        GreenMail greenMail = new GreenMail(new ServerSetup[] {
            new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
            new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)
        });
        greenMail.start();
        greenMail.setUser(ALICE, ALICE, PASSWORD);
        return greenMail;
    }

    public static Account2 addAccount(Context context) {
        return AccountManager2.getInstance(context).addAccount(ALICE, "Alice", PASSWORD, "127.0.0.1", 3143,
                "127.0.0.1", 3025, false);
    }

    private EmailTestServer() {
    }
}
