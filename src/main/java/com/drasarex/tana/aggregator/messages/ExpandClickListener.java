/*
 * Builds the expand action for one message. It stores the message's fields when it is created and,
 * on click, hands them to the adapter's listener with the action name "expandmessage". For
 * outgoing messages the body is first reformatted by ChatMessageUtils according to typeExtra
 * ("location", "vcard", "normal" or "media"), compared without regard to case.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

import com.drasarex.tana.aggregator.database.ChatMessageUtils;

class ExpandClickListener implements View.OnClickListener
{
    final MessageListAdapter adapter;
    private final String text;
    private final String direction;
    private final String typeExtra;
    private final String address;
    private final String type;
    private final String id;
    private final String thirdpartyid;
    private final String tagGroup;

    /**
     * Values are captured per row when the listener is made, so a click reports the row it was
     * bound with, not any row bound later.
     */
    ExpandClickListener(MessageListAdapter adapter,
                        String text,
                        String direction,
                        String typeExtra,
                        String address,
                        String type,
                        String id,
                        String thirdpartyid,
                        String tagGroup) {
        this.adapter = adapter;
        this.text = text;
        this.direction = direction;
        this.typeExtra = typeExtra;
        this.address = address;
        this.type = type;
        this.id = id;
        this.thirdpartyid = thirdpartyid;
        this.tagGroup = tagGroup;
    }

    @Override
    public void onClick(View view) {
        // Starts as the raw text, so when no branch below matches, the text is sent as it is.
        String body = text;
        // Only outgoing messages are reformatted; incoming text and unknown types pass through
        // unchanged. A null direction or typeExtra throws here.
        if (direction.equalsIgnoreCase("outgoing")) {
            if (typeExtra.equalsIgnoreCase("location"))
                body = ChatMessageUtils.formatLocation(text);
            else if (typeExtra.equalsIgnoreCase("vcard"))
                body = ChatMessageUtils.formatVcardTitle(text);
            else if (typeExtra.equalsIgnoreCase("normal"))
                body = ChatMessageUtils.stripNormalTag(text);
            else if (typeExtra.equalsIgnoreCase("media"))
                body = ChatMessageUtils.stripMediaTag(text);

        }
        // Unlike the reply action, the formatted body is passed as the message and the media url
        // is left empty.
        adapter.listener.onItemAction(view, address, type, id, typeExtra, thirdpartyid, "", body, tagGroup, "expandmessage");
    }
}
