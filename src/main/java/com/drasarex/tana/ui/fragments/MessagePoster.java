/*
 * Runs on the worker thread and forwards the string it was given, the sender from
 * ChatMessageListener, to the fragment's handler as a MessageReceivedHandler.
 */
package com.drasarex.tana.ui.fragments;

class MessagePoster implements Runnable {
	
	final ChatMessageListener listener;
	private final String text;
	
	MessagePoster(ChatMessageListener listener, String text) {
		this.listener = listener;
		this.text = text;
	}
	
	@Override
	public void run() {
		listener.fragment.handler.post(new MessageReceivedHandler(this, text));
		
	}
}
