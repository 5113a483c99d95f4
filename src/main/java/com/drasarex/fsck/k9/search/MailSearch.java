/*
 * Holds one LocalSearch made with its no-argument constructor in create; getSearch returns that
 * same instance on every call.
 */
package com.drasarex.fsck.k9.search;

import android.content.Context;

/**
 * The unified inbox: a search over the mail of every account.
 */
public class MailSearch {

    private final LocalSearch search;

    private MailSearch(LocalSearch search) {
        this.search = search;
    }

    public static MailSearch create(Context context) {
        return new MailSearch(new LocalSearch());
    }

    public LocalSearch getSearch() {
        return search;
    }
}
