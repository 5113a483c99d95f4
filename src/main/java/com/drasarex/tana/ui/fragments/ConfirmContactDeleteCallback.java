package com.drasarex.tana.ui.fragments;

/**
 * When the dialog is confirmed, deletes the aggregator row on a worker thread; on cancel it does
 * nothing.
 */
class ConfirmContactDeleteCallback extends com.afollestad.materialdialogs.g {
	private final String rowId;
	final Aggregator aggregator;

	ConfirmContactDeleteCallback(Aggregator aggregator, String id) {
		this.aggregator = aggregator;
		this.rowId = id;
	}
	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		new Thread(new ContactDeleteTask(this, this.rowId)).start();
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {		
	}
}
