/*
 * Handles the dialog that confirms deleting a contact. The positive button starts a background
 * thread running ContactDeleteTask for the stored row id. The negative button does nothing.
 */
package com.drasarex.tana.ui.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmContactDeleteCallback extends MaterialDialog.ButtonCallback {
	private final String rowId;
	final Aggregator aggregator;

	ConfirmContactDeleteCallback(Aggregator aggregator, String id) {
		this.aggregator = aggregator;
		this.rowId = id;
	}
	@Override
	public void onPositive(MaterialDialog dialog) {
		new Thread(new ContactDeleteTask(this, this.rowId)).start();
	}

	@Override
	public void onNegative(MaterialDialog dialog) {		
	}
}
