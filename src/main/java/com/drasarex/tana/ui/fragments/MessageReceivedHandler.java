/*
 * Reacts to an incoming chat message on the fragment's handler. Depending on the aggregator's
 * filterType, it restarts the ALLLOADER loader, either searching the sender's conversation or
 * after resetting the filter. It then plays the pop sound at the notification stream's relative
 * volume when isFiltering is set.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.tana.contacts.ContactResolver;

import org.jxmpp.util.XmppStringUtils;

class MessageReceivedHandler implements Runnable {

	private final String sender;

	final MessagePoster poster;

	MessageReceivedHandler(MessagePoster poster, String sender) {
		this.poster = poster;
		this.sender = sender;
	}
	
	@Override
	public void run() {

		// No reload happens when filterType is empty or is "unreadchat" or "chat", compared
		// ignoring case; only other filter types lead to a restart.
		if (!TextUtils.isEmpty(poster.listener.fragment.filterType) && (!poster.listener.fragment.filterType.equalsIgnoreCase("unreadchat") && !poster.listener.fragment.filterType.equalsIgnoreCase("chat"))) {
			if (poster.listener.fragment.filterType.equalsIgnoreCase("conversation") && !TextUtils.isEmpty(sender)) {
				Bundle loaderBundle = new Bundle();
				// The sender's bare JID with "@taname" removed goes to
				// ContactResolver.collectContactNumbers, and the returned value becomes the
				// loader's search argument.
				String value = (new ContactResolver(poster.listener.fragment.getActivity())).collectContactNumbers(XmppStringUtils.parseBareJid(sender).replace("@taname",""));
				loaderBundle.putString("type", "conversation");
				loaderBundle.putString("search", value);
				poster.listener.fragment.getLoaderManager().restartLoader(Aggregator.ALLLOADER, loaderBundle, poster.listener.fragment);					
				
			}
			else { 
				// Any other filter type, or a conversation filter with an empty sender, calls
				// resetFilter and then restarts the loader with a null bundle.
				poster.listener.fragment.resetFilter();
				poster.listener.fragment.getLoaderManager().restartLoader(Aggregator.ALLLOADER, null, poster.listener.fragment);
			}
		}

		FragmentActivity activity = poster.listener.fragment.getActivity();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		 //normalized volume
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		if (poster.listener.fragment.isFiltering) {
			// SoundPool.play here uses priority 1, loop 0 (play once) and rate 1.0 (normal speed),
			// with the same volume for both channels.
			poster.listener.fragment.soundPool.play(poster.listener.fragment.popSoundId, volume, volume, 1, 0, 1.0F);
			Log.e("message received sound", "Played sound");
		}
	}
}
