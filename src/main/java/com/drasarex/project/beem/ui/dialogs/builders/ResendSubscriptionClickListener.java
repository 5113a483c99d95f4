/*
 * Resends a subscription request once the user confirms: the subscription is recorded as accepted
 * in SubscriptionStore, a subscribe presence addressed to the contact is sent through the
 * aggregator facade, and the store entry is then marked delivered.
 */
package com.drasarex.project.beem.ui.dialogs.builders;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.drasarex.project.beem.service.PresenceAdapter;
import com.drasarex.tana.R;
import com.drasarex.tana.groups.SubscriptionStore;

import org.jivesoftware.smack.packet.Presence;

class ResendSubscriptionClickListener implements
		DialogInterface.OnClickListener {

	final ResendSubscriptionDialogBuilder dialog;
	
	ResendSubscriptionClickListener(ResendSubscriptionDialogBuilder dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE){
			SubscriptionStore subStore = new SubscriptionStore(this.dialog.context);
			// Recorded before the send and outside the try, so the acceptance stays even if
			// sending fails, and an exception here is not caught by this method.
			subStore.acceptSubscription(this.dialog.contactJid);
			Presence packet = new Presence(Presence.Type.subscribe);
			packet.setTo(this.dialog.contactJid);
			try{
				this.dialog.presenceSender.setPresence(new PresenceAdapter(packet));
				// Reached only when setPresence returns, so a failed send leaves the subscription
				// undelivered and shows no toast.
				subStore.markSubscriptionDelivered(this.dialog.contactJid);
				Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.userinfo_resend), Toast.LENGTH_SHORT).show();
			} catch (Exception e){
				Log.e("Dialogs.Builders > ResendSubscription", String.valueOf(e.getMessage()), e);
			}
		}

	}

}
