/*
 * Because it is a HashSet, each part appears at most once; callers add items and fetch tests
 * membership.
 */
package com.drasarex.fsck.k9.mail;

import java.util.HashSet;

/**
 * The parts of messages a Folder.fetch() loads.
 */
public class FetchProfile extends HashSet<FetchProfile.Item> {

    public enum Item {
        ENVELOPE,
        BODY
    }
}
