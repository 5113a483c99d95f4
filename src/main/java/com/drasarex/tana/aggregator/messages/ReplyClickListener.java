/*
 * Captures a message's address, type, ids, URI and tag group when a row is bound. On click it
 * forwards them to the adapter's listener as a "replyaction" with an empty message body.
 */
package com.drasarex.tana.aggregator.messages;

import android.text.TextUtils;
import android.view.View;

class ReplyClickListener implements View.OnClickListener
{
    final MessageListAdapter adapter;
    private final String address;
    private final String type;
    private final String id;
    private final String typeExtra;
    private final String thirdpartyid;
    private final String uri;
    private final String tagGroup;

    /**
     * The uri goes through unchanged as the media argument, in the slot where the expand action
     * passes an empty string.
     */
    ReplyClickListener(MessageListAdapter adapter,
                       String address,
                       String type,
                       String id,
                       String typeExtra,
                       String thirdpartyid,
                       String uri,
                       String tagGroup) {
        this.adapter = adapter;
        this.address = address;
        this.type = type;
        this.id = id;
        this.typeExtra = typeExtra;
        this.thirdpartyid = thirdpartyid;
        this.uri = uri;
        this.tagGroup = tagGroup;
    }

    /**
     * For example, the address "team@taname" reaches the listener as "team", and
     * "a@tanameb@taname" becomes "ab".
     */
    @Override
    public void onClick(View view) {
        // Empty or null address is passed through unchanged; otherwise every "@taname" occurrence is
        // removed before the reply action, since replace on null would throw.
        if (TextUtils.isEmpty(address))
            adapter.listener.onItemAction(view, address, type, id, typeExtra, thirdpartyid, uri, "", tagGroup, "replyaction");
        else
            adapter.listener.onItemAction(view, address.replace("@taname", ""), type, id, typeExtra, thirdpartyid, uri, "", tagGroup, "replyaction");
    }
}
