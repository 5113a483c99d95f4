/*
 * Returns the tapped general smiley to the caller by putting the drawable resource id at the
 * clicked position under the "smiley" extra and finishing general's activity with RESULT_OK.
 */
package com.drasarex.smiley;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class GeneralItemClickListener implements AdapterView.OnItemClickListener {
	final Tana_smileygeneral general;

	GeneralItemClickListener(Tana_smileygeneral general) {
		this.general = general;
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View v,
			int position,
			long id) {

		general.smileyEntries.toArray(general.entryBuffer);
		final Integer res = general.entryBuffer[position].getValue();

		Bundle bundle = new Bundle();
		// Unboxes res, so a null value in the set would throw here.
		bundle.putInt("smiley", res);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(bundle);

		// Embedded activities report their result through their parent.
		if (general.getActivity().getParent() == null) {
			general.getActivity().setResult(Activity.RESULT_OK, returnIntent);
		}
		else {
			general.getActivity().getParent().setResult(Activity.RESULT_OK, returnIntent);
		}

		general.getActivity().finish();
	}
}
