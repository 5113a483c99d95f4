/*
 * Builds the yes/no dialog for resending a subscription request, keeping the context, aggregator
 * facade and jid for ResendSubscriptionClickListener.
 */
package com.drasarex.project.beem.ui.dialogs.builders;

import android.app.AlertDialog;
import android.content.Context;

import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;

public class ResendSubscriptionDialogBuilder extends AlertDialog.Builder {
	
	/**
	 * Package-private so the listener in this package can read these fields.
	 */
	Context context;
	/**
	 * The facade whose setPresence the listener calls to send the subscribe packet.
	 */
	AggregatorFacade presenceSender;
	String contactJid;
	
	public ResendSubscriptionDialogBuilder(Context context, AggregatorFacade service, String contactJid){
		super(context);
		this.context = context;
		this.presenceSender = service;
		this.contactJid = contactJid;
		this.setMessage(R.string.userinfo_sureresend);
		ResendSubscriptionClickListener clickListener = new ResendSubscriptionClickListener(this);
		this.setPositiveButton(R.string.userinfo_yes, clickListener);
		this.setNegativeButton(R.string.userinfo_no, clickListener);
	}

}
