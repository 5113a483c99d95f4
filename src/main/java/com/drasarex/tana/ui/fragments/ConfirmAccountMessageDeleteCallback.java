package com.drasarex.tana.ui.fragments;

/**
 * When confirmed, deletes both the aggregator row and the mail message that the uri points to.
 */
class ConfirmAccountMessageDeleteCallback extends com.afollestad.materialdialogs.g {
	private final String rowId;
	final Aggregator aggregator;
	private final String uri;

	ConfirmAccountMessageDeleteCallback(Aggregator aggregator, String id, String uri) {
		this.aggregator = aggregator;
		rowId = id;
		this.uri = uri;
	}
	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		new Thread(new AccountMessageDeleteTask(this, rowId, uri)).start();
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
	}
}
