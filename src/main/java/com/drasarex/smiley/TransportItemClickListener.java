/*
 * Returns the tapped transport smiley to the caller: it reads the drawable resource id at the
 * clicked position, puts it under the "smiley" extra and finishes transport's activity with
 * RESULT_OK.
 */
package com.drasarex.smiley;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class TransportItemClickListener implements AdapterView.OnItemClickListener {
	final Tana_smileytransport transport;

	TransportItemClickListener(Tana_smileytransport transport) {
		this.transport = transport;
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View v,
			int position,
			long id) {

		transport.emojiEntries.toArray(transport.entryArray);
		final Integer res = transport.entryArray[position].getValue();

		Bundle bundle = new Bundle();
		bundle.putInt("smiley", res);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(bundle);

		// An embedded activity's result is set on its parent so it reaches whoever started the
		// parent.
		if (transport.getActivity().getParent() == null) {
			transport.getActivity().setResult(Activity.RESULT_OK, returnIntent);
		}
		else {
			transport.getActivity().getParent().setResult(Activity.RESULT_OK, returnIntent);
		}

		transport.getActivity().finish();
	}
}
