/*
 * SEEN and FLAGGED correspond to the seen and flagged store columns and to the IMAP flags.
 */
package com.drasarex.fsck.k9.mail;

/**
 * The message states kept locally and on the server.
 */
public enum Flag {
    SEEN,
    FLAGGED
}
