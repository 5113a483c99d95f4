/*
 * Returns the tapped misc smiley to the caller: it reads the drawable resource id at the clicked
 * position, puts it under the "smiley" extra and finishes misc's activity with RESULT_OK.
 */
package com.drasarex.smiley;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MiscItemClickListener implements AdapterView.OnItemClickListener {
	final Tana_smileymisc misc;

	MiscItemClickListener(Tana_smileymisc misc) {
		this.misc = misc;
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View v,
			int position,
			long id) {

		misc.smileyEntries.toArray(misc.entryBuffer);
		final Integer res = misc.entryBuffer[position].getValue();

		Bundle bundle = new Bundle();
		bundle.putInt("smiley", res);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(bundle);

		// An embedded activity's result is set on its parent so it reaches whoever started the
		// parent.
		if (misc.getActivity().getParent() == null) {
			misc.getActivity().setResult(Activity.RESULT_OK, returnIntent);
		}
		else {
			misc.getActivity().getParent().setResult(Activity.RESULT_OK, returnIntent);
		}

		misc.getActivity().finish();
	}
}
