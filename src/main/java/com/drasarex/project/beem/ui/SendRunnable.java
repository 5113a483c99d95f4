/*
 * Saves one outgoing message per recipient through MessageStore, then hands off to
 * SendFinishRunnable. Recipients are stripped of "@taname", passed through
 * ChatMessageUtils.dedupeCommaList and split on commas. Each one is resolved against the
 * aggregator contact list and given an id from makeUniqueId. The message is then stored as chat,
 * media, vcard or location according to the fragment's attachment fields.
 */
package com.drasarex.project.beem.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.groups.MessageStore;

import org.jxmpp.util.XmppStringUtils;

class SendRunnable implements Runnable {

    final chatcompose_fragment fragment;
    private final String recipients;
    private final String messageBody;

    SendRunnable(chatcompose_fragment chatcomposefragment, String recipients, String messageBody) {
        this.fragment = chatcomposefragment;
        this.recipients = recipients;
        this.messageBody = messageBody;
    }

    @Override
    public void run() {
        Context context = this.fragment.getActivity().getApplicationContext();
        MessageStore store = new MessageStore(context);
        String list = recipients.replace("@taname","");
        String temp = ChatMessageUtils.dedupeCommaList(list);
        // For "a@taname,b" the replace gives "a,b", which splits into "a" and "b" if
        // dedupeCommaList leaves it unchanged.
        String[] contacts = temp.split(",");
        for (int i = 0; i < contacts.length; i++) {
            // parseBareJid drops any resource part, so "a@host/res" is looked up as "a@host".
            String strFullJID = XmppStringUtils.parseBareJid(contacts[i]);
            String jid;
            try {
                Cursor cursor = fragment.getActivity()
                        .getContentResolver()
                        .query(AggregatorContentProvider.contactListUri,
                                new String[] {"jid", "jidwithres"}, "jid  like ?", new String[] {
                                strFullJID
                        }, "jid ASC");
                // Prefer the stored JID with resource, fall back to the bare JID
                if (cursor.moveToFirst()) {
                    jid = cursor.getString(cursor.getColumnIndex("jidwithres"));
                    String barejid = cursor.getString(cursor.getColumnIndex("jid"));
                    if (!TextUtils.isEmpty(jid))
                        jid = jid;
                    else
                        jid = barejid;
                } else {
                    // With no matching contact row, the entry gets "@taname" appended back.
                    jid = contacts[i].concat("@taname");
                }
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If the query or a column read throws, the stripped entry is used as the JID as
                // it stands.
                jid = contacts[i];
            }
            // The id is made for each recipient from the list entry, not from the resolved jid.
            String resource = this.fragment.makeUniqueId(contacts[i]);
            // attachmentType picks the branch; any type other than media, vcard or location saves
            // nothing for this recipient.
            if (this.fragment.hasAttachment) {

                if (this.fragment.attachmentType.equalsIgnoreCase("media")) {
                    // Only media stores the attachment URI and sends NEWPENDINGFILES; the other
                    // kinds send NEWPENDINGCHATS.
                    store.saveOutgoingMedia(jid, messageBody, resource, "chat", fragment.attachmentUri.toString());
                    Intent broadint = new Intent("NEWPENDINGFILES");
                    this.fragment.getActivity().sendBroadcast(broadint);
                }
                else if (this.fragment.attachmentType.equalsIgnoreCase("vcard")) {
                    store.saveOutgoingVcard(jid, messageBody, resource, "chat");
                    Intent broadint = new Intent("NEWPENDINGCHATS");
                    this.fragment.getActivity().sendBroadcast(broadint);
                }
                else if (this.fragment.attachmentType.equalsIgnoreCase("location")) {
                    String dstPosition = fragment.getLocationString();

                    // The position string is used only when it is non-empty and latitude is empty.
                    // Otherwise latitude and longitude are used if both are set, and if neither
                    // case holds nothing is saved.
                    if (!TextUtils.isEmpty(dstPosition) && TextUtils.isEmpty(fragment.latitude))
                    {
                        String[] values = dstPosition.split(",");
                        // For "12.5,45.1" the split gives two parts, stored as latitude and
                        // longitude; "12.5" alone falls back to a plain chat.
                        if (values.length == 2) {
                            store.saveOutgoingLocation(jid, messageBody, resource, "chat", values[0], values[1]);
                            Intent broadint = new Intent("NEWPENDINGCHATS");
                            this.fragment.getActivity().sendBroadcast(broadint);
                        } else {
                            store.saveOutgoingChat(jid, messageBody, resource, "chat");
                            Intent broadint = new Intent("NEWPENDINGCHATS");
                            this.fragment.getActivity().sendBroadcast(broadint);
                        }
                    }
                    else if (!TextUtils.isEmpty(fragment.latitude) && !TextUtils.isEmpty(fragment.longitude))
                    {
                        store.saveOutgoingLocation(jid, messageBody, resource, "chat", fragment.latitude, fragment.longitude);
                        Intent broadint = new Intent("NEWPENDINGCHATS");
                        this.fragment.getActivity().sendBroadcast(broadint);
                    }
                }

            }
            else {
                // An empty text-only body stores nothing, yet SendFinishRunnable still runs.
                if (!TextUtils.isEmpty(messageBody) )
                {
                    store.saveOutgoingChat(jid, messageBody, resource, "chat");
                    Intent broadint = new Intent("NEWPENDINGCHATS");
                    this.fragment.getActivity().sendBroadcast(broadint);
                }
            }
        }

        // Posted once all recipients are handled; recipients goes in unstripped because
        // SendFinishRunnable removes "@taname" itself.
        this.fragment.handler.post(new SendFinishRunnable(this, recipients));
    }
}
