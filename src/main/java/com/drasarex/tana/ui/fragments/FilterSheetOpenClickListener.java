/*
 * Reads bottomSheet from the Aggregator at click time, so a sheet assigned after this listener is
 * built is still the one shown.
 */
package com.drasarex.tana.ui.fragments;

import android.view.View;

/**
 * Shows the aggregator's bottom sheet; any failure is ignored.
 */
class FilterSheetOpenClickListener implements View.OnClickListener {
	final Aggregator aggregator;

	FilterSheetOpenClickListener(Aggregator owner) {
		aggregator = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			aggregator.bottomSheet.show();
		} catch (Exception e) {
		}
	}
}
