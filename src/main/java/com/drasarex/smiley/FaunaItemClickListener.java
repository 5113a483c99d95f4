/*
 * Returns the tapped fauna smiley to the caller: it reads the drawable resource id at the clicked
 * position, puts it under the "smiley" extra and finishes the fauna host activity with RESULT_OK.
 */
package com.drasarex.smiley;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FaunaItemClickListener implements AdapterView.OnItemClickListener {

	final Tana_smileyfauna fauna;

	FaunaItemClickListener(Tana_smileyfauna fauna) {
		this.fauna = fauna;
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View v,
			int position,
			long id) {

		fauna.entrySet.toArray(fauna.entryArray);
		Integer res = fauna.entryArray[position].getValue();

		Bundle bundle = new Bundle();
		bundle.putInt("smiley", res);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(bundle);

		// An embedded activity's result is set on its parent so it reaches whoever started the
		// parent.
		if (fauna.getActivity().getParent() == null) {
			fauna.getActivity().setResult(Activity.RESULT_OK, returnIntent);
		}
		else {
			fauna.getActivity().getParent().setResult(Activity.RESULT_OK, returnIntent);
		}

		fauna.getActivity().finish();
	}
}
