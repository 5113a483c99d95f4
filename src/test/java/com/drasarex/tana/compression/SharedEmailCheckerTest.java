/*
 * Pins what EmailChecker.isEmail accepts: a user part, an "@" and a domain whose last label has at
 * least two letters. Chat ids on the bare taname domain, phone numbers, missing parts, inner
 * spaces and null are all rejected.
 */
package com.drasarex.tana.compression;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The address kinds that group members, recipients and inbox rows are sorted into: emails, chat
 * ids ("name@taname") and phone numbers.
 */
public class SharedEmailCheckerTest {

    private final EmailChecker checker = new EmailChecker();

    @Test
    public void emailsAreToldApartFromChatIdsAndNumbers() {
        assertTrue(checker.isEmail("bob@example.com"));
        assertTrue(checker.isEmail("first.last+news@mail.example.co.uk"));

        assertFalse(checker.isEmail("bob@taname"));
        assertFalse(checker.isEmail("+254 700 111222"));
        assertFalse(checker.isEmail("0712345678"));
        assertFalse(checker.isEmail("bob@"));
        assertFalse(checker.isEmail("@example.com"));
        // A one-letter last label fails, while two-letter labels such as "uk" pass.
        assertFalse(checker.isEmail("bob@example.c"));
        assertFalse(checker.isEmail("bob smith@example.com"));
        assertFalse(checker.isEmail(null));
    }
}
