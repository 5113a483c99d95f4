/*
 * Wraps one Smack chat as the service-side chat binder. The constructor registers a
 * ChatStateDispatcher on the chat, so incoming messages and chat-state changes flow through it to
 * the listeners kept here. Outgoing text takes the other path, through sendChatMessage. The
 * chat-state string is written both by setChatState and by the dispatcher, which also reads
 * listeners and mstore directly.
 */
package com.drasarex.project.beem.service;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.util.XmppStringUtils;

import java.net.URLEncoder;

import com.drasarex.project.beem.service.aidl.ChatMessageListener;
import com.drasarex.project.beem.service.aidl.ChatStub;
import com.drasarex.tana.groups.MessageStore;

public class ChatAdapter extends ChatStub {
    /**
     * Package-private so the dispatcher can broadcast over it; RemoteCallbackList keeps one entry
     * per registered binder.
     */
    final RemoteCallbackList<ChatMessageListener> listeners;
    private final ChatStateDispatcher listener;
    private final Chat chat;
    private final String bareJid;
    String chatState;
    MessageStore mstore;
    private Context mcontext;
    private boolean active;

    public ChatAdapter(Chat chat, Context context) {
        this.listeners = new RemoteCallbackList<>();
        this.listener = new ChatStateDispatcher(this);
        this.mcontext = context;
        mstore = new MessageStore(mcontext);
        this.chat = chat;
        bareJid = XmppStringUtils.parseBareJid(chat.getParticipant());
        // Registered last, after listeners and mstore exist, since the dispatcher uses both as
        // soon as a message arrives.
        this.chat.addMessageListener(this.listener);
    }

    @Override
    public String getBareJid() {
        return bareJid;
    }

    @Override
    public void sendChatMessage(String to, String content, String MessageID,String messageType, String thread) throws RemoteException {
        Message message = new Message();
        message.setTo(to);
        message.setThread(thread);
        // The caller's message ID travels in the subject field.
        message.setSubject(MessageID);
        message.setType(Message.Type.chat);
        // A send failure (the connection is down) is thrown to the caller, which leaves the message
        // pending.
        try {
            // The receiver URL-decodes every body, so it is sent encoded.
            message.setBody(URLEncoder.encode(content.toString(), "UTF-8"));
            chat.sendMessage(message);
            Log.d("send pending chat message", "notify recipient - ".concat(to).concat(" - ").concat(messageType));
        } catch (Exception e) {
            // Any exception becomes a RemoteException; a null message text turns into the string
            // "null".
            throw new RemoteException(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void addListener(ChatMessageListener l) {
        // A null listener is ignored rather than registered.
        if (l != null) {
            listeners.register(l);
        }
    }

    @Override
    public void removeListener(ChatMessageListener l) {
        if (l != null) {
            listeners.unregister(l);
        }
    }

    @Override
    public String getChatState() {
        return chatState;
    }

    @Override
    public void setChatState(String newstate) {
        this.chatState = newstate;
    }

    @Override
    public void setActive(boolean newstate) {
        this.active = newstate;
    }

    @Override
    public boolean isActive() {
        return active;
    }

}
