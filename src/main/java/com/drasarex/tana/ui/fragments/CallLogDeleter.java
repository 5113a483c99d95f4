/*
 * Deletes one call log entry, matched by its _id, on whichever thread runs it. Any exception from
 * the delete is ignored.
 */
package com.drasarex.tana.ui.fragments;

import android.provider.CallLog;

class CallLogDeleter implements Runnable {
	private final String rowId;
	final AggregatorRemoveCallback callback;

	CallLogDeleter(AggregatorRemoveCallback callback, String id) {
		this.callback = callback;
		this.rowId = id;
	}
	@Override
	public void run() {
		try {
			callback.aggregator.getActivity().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id = ?", new String[] {this.rowId});
		}
		catch(final Exception e) {}
	}
}
