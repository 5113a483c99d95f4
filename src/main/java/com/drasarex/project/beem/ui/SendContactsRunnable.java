/*
 * Saves one outgoing message per recipient for a broadcast compose and then closes the screen. The
 * comma-separated recipients are normalised, and each entry is resolved to a full address where
 * possible. A media, vcard, location or plain chat record is then stored through MessageStore
 * based on the fragment's attachment fields, with a NEWPENDINGFILES or NEWPENDINGCHATS broadcast
 * after each save. The fragment's fields are read again on every pass. Last,
 * FinishActivityRunnable is posted to the fragment's handler.
 */
package com.drasarex.project.beem.ui;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.groups.MessageStore;

import org.jxmpp.util.XmppStringUtils;

class SendContactsRunnable implements Runnable {
    final broadcastchatcompose_fragment fragment;
    private final String recipients;
    private final String messageBody;

    SendContactsRunnable(broadcastchatcompose_fragment broadcastchatcompose_fragment, String recipients,
                         String messageBody) {
        this.fragment = broadcastchatcompose_fragment;
        this.recipients = recipients;
        this.messageBody = messageBody;
    }

    public void run() {
        MessageStore messageStore = new MessageStore(
                fragment.getActivity().getApplicationContext());
        // Every @taname suffix is stripped before dedupeCommaList and the split, so "a@taname,b"
        // reaches that call as "a,b".
        String dedupedRecipients = ChatMessageUtils.dedupeCommaList(this.recipients.replace(
                "@taname", ""));
        String[] recipientList = dedupedRecipients.split(",");
        for (int i = 0; i < recipientList.length; i++) {
            String jidWithResource = recipientList[i];
            Cursor cur = null;
            String jid = XmppStringUtils.parseBareJid(jidWithResource);

            // Only entries without a resource part are looked up; "bob@host/phone" differs from
            // its bare form "bob@host" and is used as given.
            if (jidWithResource.equalsIgnoreCase(jid)) {
                try {
                    // The bare address is the LIKE pattern with no wildcards added; the first row
                    // by jid supplies jidwithres, or jid when jidwithres is empty.
                    cur = fragment.getActivity().getContentResolver().query(
                            AggregatorContentProvider.contactListUri, new String[]{"jid", "jidwithres"},
                            "jid  like ?", new String[]{jid},
                            "jid" + " ASC");
                    if (cur.moveToFirst()) {
                        String recip = cur.getString(cur.getColumnIndex("jidwithres"));
                        jidWithResource = cur.getString(cur.getColumnIndex("jid"));
                        if (!TextUtils.isEmpty(recip)) {
                            jidWithResource = recip;
                        }
                    } else {
                        // When no contact matches, the suffix stripped earlier is put back, so
                        // "alice" becomes "alice@taname".
                        jidWithResource = jidWithResource.concat("@taname");
                    }
                    try{cur.close();}catch (Exception ex){};
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The id is generated from the list entry, not from the resolved address.
            String uuid = fragment.generateId(recipientList[i]);
            final Intent intent;
            if (this.fragment.hasAttachment) {
                if (this.fragment.attachmentType.equalsIgnoreCase(
                        "media")) {
                    messageStore.saveOutgoingMedia(jidWithResource, this.messageBody,
                            uuid, "chat", this.fragment.attachmentUri.toString());
                    intent = new Intent("NEWPENDINGFILES");
                    this.fragment.getActivity().sendBroadcast(intent);
                } else if (fragment.attachmentType.equalsIgnoreCase("vcard")) {
                    messageStore.saveOutgoingVcard(jidWithResource, this.messageBody,
                            uuid, "chat");
                    intent = new Intent("NEWPENDINGCHATS");
                    this.fragment.getActivity().sendBroadcast(intent);
                } else if (this.fragment.attachmentType.equalsIgnoreCase("location")) {
                    // getCurrentLocation is called once per recipient. Its text must split on a
                    // comma into exactly two parts to be stored as coordinates: "12.5,77.6" gives
                    // "12.5" and "77.6", while "12.5" falls back to a plain chat.
                    String loc = this.fragment.getCurrentLocation();
                    if (!TextUtils.isEmpty(loc) && TextUtils.isEmpty(this.fragment.selectedGroup)) {
                        String[] coordinates = loc.split(",");
                        if (coordinates.length == 2) {
                            messageStore.saveOutgoingLocation(jidWithResource,
                                    this.messageBody, uuid, "chat", coordinates[0],
                                    coordinates[1]);
                            intent = new Intent("NEWPENDINGCHATS");
                            this.fragment.getActivity().sendBroadcast(intent);
                        } else {
                            messageStore.saveOutgoingChat(jidWithResource, this.messageBody,
                                    uuid, "chat");
                            intent = new Intent("NEWPENDINGCHATS");
                            this.fragment.getActivity().sendBroadcast(intent);
                        }
                    }else if(!TextUtils.isEmpty(this.fragment.selectedGroup) && !TextUtils.isEmpty(this.fragment.selectedGroupId)){
                        messageStore.saveOutgoingLocation(jidWithResource,
                                this.messageBody, uuid, "chat", fragment.selectedGroup,
                                fragment.selectedGroupId);
                        intent = new Intent("NEWPENDINGCHATS");
                        this.fragment.getActivity().sendBroadcast(intent);
                    }
                }
            } else if (!TextUtils.isEmpty(this.messageBody)) {
                messageStore.saveOutgoingChat(jidWithResource, this.messageBody, uuid, "chat");
                intent = new Intent("NEWPENDINGCHATS");
                this.fragment.getActivity().sendBroadcast(intent);
            }
        }
        this.fragment.handler.post(new FinishActivityRunnable(this));
    }
}
