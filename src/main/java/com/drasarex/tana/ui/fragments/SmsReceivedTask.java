/*
 * Runs on the aggregator's handler after an SMS broadcast, refreshes the aggregated list and may
 * play a sound. When a filter other than sms or unreadsms is active, it reads the sender from the
 * intent's pdus. With a conversation filter and a known sender, it restarts the all-items loader
 * as a conversation search over that contact's numbers. Otherwise it clears the filter and reloads
 * everything. The sound is scaled to the current notification stream level and plays only while
 * the aggregator is filtering.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.tana.contacts.ContactResolver;

class SmsReceivedTask implements Runnable {
	private final Intent intent;
	final SmsReceivedPostTask postTask;

	SmsReceivedTask(SmsReceivedPostTask postTask, Intent intent) {
		this.postTask = postTask;
		this.intent = intent;
	}

	@Override
	public void run() {
		// The reload is skipped when the filter is empty, "sms" or "unreadsms", in any letter
		// case.
		if(!TextUtils.isEmpty(postTask.receiver.aggregator.filterType) && 
			(!postTask.receiver.aggregator.filterType.equalsIgnoreCase("unreadsms") &&
				!postTask.receiver.aggregator.filterType.equalsIgnoreCase("sms"))) {
			Bundle bundle = this.intent.getExtras();           
			SmsMessage[] msgs = null;
			String phoneNumber ="";
			if (bundle != null){
				//---retrieve the SMS message received---
				Object[] pdus = (Object[]) bundle.get("pdus");	        
				msgs = new SmsMessage[pdus.length];
				// With several pdus, phoneNumber ends up as the sender of the last pdu that
				// parsed. A pdu that fails to parse is skipped, and its array slot stays null.
				for (int i=0; i<msgs.length; i++){
					try {
						msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
						phoneNumber = msgs[i].getOriginatingAddress();
					}
					catch(Exception e) {}
				}
			}

			if(postTask.receiver.aggregator.filterType.equalsIgnoreCase("conversation") && !TextUtils.isEmpty(phoneNumber)) {
				Bundle args = new Bundle();
				ContactResolver resolver = new ContactResolver(postTask.receiver.aggregator.getActivity());
				String search = resolver.collectContactNumbers(phoneNumber);
				args.putString("type", "conversation");
				args.putString("search", search);
				postTask.receiver.aggregator.getLoaderManager().restartLoader(Aggregator.ALLLOADER, args, postTask.receiver.aggregator);
			}
			else {
				postTask.receiver.aggregator.resetFilter();
				postTask.receiver.aggregator.getLoaderManager().restartLoader(Aggregator.ALLLOADER, null, postTask.receiver.aggregator);
			}
		}

		// play sound
		AudioManager audioManager = (AudioManager) this.postTask.receiver.aggregator.getActivity().getSystemService(Context.AUDIO_SERVICE);
		float curVolume      = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		float maxVolume      = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		// This is the ratio of current to maximum notification volume; for example, level 5 of 7
		// gives about 0.71, used for both channels.
		float leftVolume     = curVolume/maxVolume;
		float rightVolume    = curVolume/maxVolume;

		if(this.postTask.receiver.aggregator.isFiltering) {
			this.postTask.receiver.aggregator.soundPool.play(this.postTask.receiver.aggregator.popSoundId, leftVolume,
					rightVolume, 1, 0, 1f);

			Log.e("message received sound", "Played sound");	
		}
	}
}
