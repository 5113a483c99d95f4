/*
 * Removes one row, matched by _id, from the aggregator details content provider. It runs on a
 * thread started by ConfirmContactDeleteCallback and uses the aggregator's activity for the
 * content resolver. Any exception is ignored.
 */
package com.drasarex.tana.ui.fragments;

import android.app.Activity;

import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

class ContactDeleteTask implements Runnable {
	final ConfirmContactDeleteCallback callback;
	private final String rowId;

	ContactDeleteTask(ConfirmContactDeleteCallback callback, String id) {
		this.callback = callback;
		this.rowId = id;
	}
	@Override
	public void run() {
		try {
			final Activity activity = this.callback.aggregator.getActivity();
			activity.getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, "_id = ?", new String[] {this.rowId});
		}
		catch(final Exception e) {}
	}
}
