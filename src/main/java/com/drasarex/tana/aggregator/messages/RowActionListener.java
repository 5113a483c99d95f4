/*
 * Subclasses differ only in the action name, the address they send and whether they keep a
 * message. The fields are final, so a listener always reports the values captured for its row,
 * even if it fires after the row shows other data.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;

/**
 * Base of the row click listeners: holds the row's fields, captured at bind time, and hands them
 * to the adapter's AggregatorItemListener with the listener's action name.
 */
abstract class RowActionListener implements View.OnClickListener
{
    final MessageListAdapter adapter;
    final String address;
    final String type;
    final String id;
    final String typeExtra;
    final String thirdpartyid;
    final String uri;
    final String message;
    final String tagGroup;

    RowActionListener(MessageListAdapter adapter, String address, String type, String id, String typeExtra,
                      String thirdpartyid, String uri, String message, String tagGroup) {
        this.adapter = adapter;
        this.address = address;
        this.type = type;
        this.id = id;
        this.typeExtra = typeExtra;
        this.thirdpartyid = thirdpartyid;
        this.uri = uri;
        this.message = message;
        this.tagGroup = tagGroup;
    }

    /**
     * adapter.listener is read at click time, not at construction. toAddress replaces the stored
     * address so a subclass can send a changed one, while all the other fields go out as stored.
     */
    void send(View view, String toAddress, String action) {
        adapter.listener.onItemAction(view, toAddress, type, id, typeExtra, thirdpartyid, uri, message, tagGroup, action);
    }
}
