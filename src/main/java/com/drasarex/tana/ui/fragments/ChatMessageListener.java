/*
 * Receives chat callbacks from the chat service and, for each message with non-empty text, queues
 * handling on the aggregator's worker thread; a closed chat triggers nothing.
 */
package com.drasarex.tana.ui.fragments;

import android.text.TextUtils;

import com.drasarex.project.beem.service.aidl.Chat;
import com.drasarex.project.beem.service.aidl.ChatMessageListenerStub;

public class ChatMessageListener extends ChatMessageListenerStub {
	
	final Aggregator fragment;
	
	public ChatMessageListener(Aggregator fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onMessageReceived(Chat chat, String from, String message,
			String messageid) {
		
		if (!TextUtils.isEmpty(message)) {
			// postAtFrontOfQueue puts this ahead of any work already waiting on the worker thread,
			// and only the sender string is passed on to MessagePoster.
			fragment.workerThread.handler.postAtFrontOfQueue(new MessagePoster(this, from));
		}
	}

	@Override
	public void onChatClosed(Chat chat) {
	}

}
