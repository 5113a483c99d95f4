/*
 * Handles the Smack chat callbacks for one ChatAdapter. Each incoming message is sorted by a type
 * read from its body, saved through the adapter's MessageStore, then broadcast to the adapter's
 * listeners. Chat-state changes are recorded on the adapter, and only gone is announced, as a
 * closure.
 */
package com.drasarex.project.beem.service;

import android.os.RemoteException;
import android.util.Log;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;

import com.drasarex.project.beem.service.aidl.ChatMessageListener;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;

/**
 * Stores incoming chat messages and broadcasts messages and chat state
 * changes to the registered listeners.
 */
class ChatStateDispatcher implements ChatStateListener {
    final ChatAdapter adapter;

    public ChatStateDispatcher(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        Log.i("ChatAdapter", "chat message received");
        // The type comes from the body; the checks below ignore case, and any other value is saved
        // as plain chat.
        String msg_type = ChatMessageUtils.getMessageType(message.getBody());
        Log.i("ChatAdapter", "chat type received" + msg_type);
        if (msg_type.equalsIgnoreCase("media")) {

            adapter.mstore.saveIncomingMedia(message);

        } else if (msg_type.equalsIgnoreCase("vcard")) {

            adapter.mstore.saveIncomingVcard(message);


        } else if (msg_type.equalsIgnoreCase("location")) {

            adapter.mstore.saveIncomingLocation(message);

        } else {
            adapter.mstore.saveIncomingChat(message);

        }

        // beginBroadcast takes a snapshot of the listeners and must be paired with finishBroadcast
        // below, or the next broadcast fails.
        final int N = adapter.listeners.beginBroadcast();
        for (int i = 0; i < N; i++) {
            ChatMessageListener listener = adapter.listeners
                    .getBroadcastItem(i);
            if (listener != null) {
                try {
                    // Listeners receive the body as it arrived, together with the sorted type.
                    listener.onMessageReceived(adapter,
                            message.getFrom(), message.getBody(), msg_type);

                } catch (RemoteException e) {
                    // A failing listener is logged and skipped, so the remaining listeners are
                    // still notified.
                    Log.w("ChatAdapter",
                            "Error while diffusing message to listener", e);
                }
            }
        }
        adapter.listeners.finishBroadcast();
    }

    @Override
    public void stateChanged(Chat chat, ChatState state) {
        // Stored before broadcasting, e.g. composing becomes "composing", so getChatState already
        // sees the new state.
        adapter.chatState = state.name();
        final int N = adapter.listeners.beginBroadcast();
        for (int i = 0; i < N; i++) {
            ChatMessageListener listener = adapter.listeners
                    .getBroadcastItem(i);
            try {
                // Only the gone state is reported through onChatClosed.
                if (state == ChatState.gone) {
                    listener.onChatClosed(adapter);
                }
            } catch (RemoteException e) {
                Log.w("ChatAdapter", String.valueOf(e.getMessage()));
            }
        }
        adapter.listeners.finishBroadcast();
    }

}
