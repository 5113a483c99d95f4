/*
 * Starts an in-process GreenMail SMTP and IMAP server on the loopback address and registers one
 * mailbox with its login. It also builds the app account pointed at the ports the two servers
 * actually took. start must run before addAccount and deliverToAlice, because both read those
 * ports. Callers stop the returned server themselves.
 */
package com.drasarex.fsck.k9;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * A GreenMail IMAP and SMTP server on 127.0.0.1 (free ports) with the mailbox alice@localhost, and the account
 * for it.
 */
public final class EmailTestServer {

    public static final String ALICE = "alice@localhost";
    public static final String PASSWORD = "secret";

    public static GreenMail start() {
        // Port 0 with dynamicPort lets each server take a free port, so parallel runs don't clash;
        // the real ports are only known after start.
        GreenMail greenMail = new GreenMail(new ServerSetup[] {
            new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
            new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()
        });
        greenMail.start();
        // The mailbox address also serves as the login name, paired with PASSWORD, which
        // addAccount gives the app account.
        greenMail.setUser(ALICE, ALICE, PASSWORD);
        return greenMail;
    }

    public static Account2 addAccount(Context context, GreenMail greenMail) {
        return AccountManager2.getInstance(context).addAccount(ALICE, "Alice", PASSWORD, "127.0.0.1",
                greenMail.getImap().getPort(), "127.0.0.1", greenMail.getSmtp().getPort(), false);
    }

    public static void deliverToAlice(GreenMail greenMail, String from, String subject, String body) {
        // Sends through the SMTP server so the message lands in the mailbox that the IMAP side
        // serves to the app account.
        GreenMailUtil.sendTextEmail(ALICE, from, subject, body, greenMail.getSmtp().getServerSetup());
    }

    private EmailTestServer() {
    }
}
