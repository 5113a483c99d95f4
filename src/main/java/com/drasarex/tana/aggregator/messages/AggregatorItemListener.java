/*
 * A single callback through which every row button reaches one handler.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * Receiver of every action on a message row. The last argument names the action: "avatar",
 * "replyaction", "resendaction", "forwardaction", "deleteaction", "callaction", "moreactions",
 * "expandmessage", "filtergroupaddress" or "filterhashtagaddress"; the others carry the row's
 * fields, so the receiver does not query the cursor again.
 */
public interface AggregatorItemListener
{
    /**
     * The arguments line up with RowActionListener's fields: messagetype receives typeExtra,
     * contactid receives thirdpartyid, uid receives uri and groupAddress receives tagGroup.
     */
    void onItemAction(View view, String address, String type, String messageId, String messagetype,
                      String contactid, String uid, String message, String groupAddress, String action);
}
