/*
 * Handles the dialog that confirms deleting an account message. The positive button starts a new
 * thread running AccountMessageDeleteTask with the stored row id and message uri. The negative
 * button does nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmAccountMessageDeleteCallback extends MaterialDialog.ButtonCallback {
	private final String rowId;
	final Aggregator aggregator;
	private final String uri;

	ConfirmAccountMessageDeleteCallback(Aggregator aggregator, String id, String uri) {
		this.aggregator = aggregator;
		rowId = id;
		this.uri = uri;
	}
	@Override
	public void onPositive(MaterialDialog dialog) {
		new Thread(new AccountMessageDeleteTask(this, rowId, uri)).start();
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
	}
}
