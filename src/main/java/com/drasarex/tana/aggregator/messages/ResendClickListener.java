/*
 * Resend button listener; the address check comes first because calling replace on a null address
 * would throw.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.TextUtils;
import android.view.View;

/**
 * The row's resend button: passes the message text, and like reply removes the "@taname" suffix
 * from a non-empty address.
 */
class ResendClickListener extends RowActionListener
{
    ResendClickListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                      String thirdpartyid, String uri, String message, String tagGroup) {
        super(adapter, address, type, id, typeExtra, thirdpartyid, uri, message, tagGroup);
    }

    @Override
    public void onClick(View view) {
        // isEmpty covers both null and "", which go out unchanged. For example, "bob@taname"
        // becomes "bob", and every occurrence of the suffix is removed, not only a trailing one.
        if (TextUtils.isEmpty(address))
            send(view, address, "resendaction");
        else
            send(view, address.replace("@taname", ""), "resendaction");
    }
}
