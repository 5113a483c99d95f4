/*
 * Stand-in for the SIP stack's URI helper (CSipSimple's SipUri), which is another program and not
 * part of this build.
 */
package com.csipsimple.api;

import android.net.Uri;

public final class SipUri {
    private SipUri() {
    }

    /**
     * Escapes a user part for a sip: URI; letters, digits and "-_.!~*'()&=+$,;?/" stay as they are.
     */
    public static String encodeUser(String user) {
        return Uri.encode(user, "-_.!~*'()&=+$,;?/");
    }
}
