/*
 * Reacts to spinner selections: choosing position 0 clears the shared adapter, builds a result
 * handler on the calling thread and starts a fetch thread that fills fragment.senderIdResults and
 * then messages that handler.
 */
package com.nortavik;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Only position 0 triggers a server fetch; every other position leaves the adapter unchanged.
 */
class GroupWifiRouteSpinnerListener implements OnItemSelectedListener {

	final Nortavik_groupfragment fragment;
	private final ArrayAdapter adapter;
	private final Spinner spinner;

	GroupWifiRouteSpinnerListener(Nortavik_groupfragment mFragment, ArrayAdapter adapter, Spinner spinner) {
		this.fragment = mFragment;
		this.adapter = adapter;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
		switch (pos) {
		case 0:
			// The adapter is emptied before the asynchronous fetch so the old entries are not kept
			// alongside the new ones.
			this.adapter.clear();
			// The handler is created here, so it is bound to this callback's thread, and that is
			// where it later adds the results to the adapter.
			GroupSenderIdResultHandler handler = new GroupSenderIdResultHandler(this, this.adapter, spinner);
			GroupSenderIdFetchThread tsms = new GroupSenderIdFetchThread(this, handler);
			tsms.start();
			// The emptied adapter is shown at once; the handler sets it again after filling it.
			spinner.setAdapter(this.adapter);
			break;

		default:

			break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		//do nothing on nothing selected
	}

}
