/*
 * Returns the tapped tools-and-food smiley to the caller: it reads the drawable resource id at the
 * clicked position, puts it under the "smiley" extra and finishes toolsAndFood's activity with
 * RESULT_OK.
 */
package com.drasarex.smiley;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ToolsAndFoodItemClickListener implements AdapterView.OnItemClickListener {
	final Tana_smileytoolsandfood toolsAndFood;

	ToolsAndFoodItemClickListener(Tana_smileytoolsandfood toolsAndFood) {
		this.toolsAndFood = toolsAndFood;
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View v,
			int position,
			long id) {

		toolsAndFood.emojiEntries.toArray(toolsAndFood.entryArray);
		final Integer res = toolsAndFood.entryArray[position].getValue();

		Bundle bundle = new Bundle();
		// Unboxes res, so a null value in the set would throw here.
		bundle.putInt("smiley", res);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(bundle);

		// Embedded activities report their result through their parent.
		if (toolsAndFood.getActivity().getParent() == null) {
			toolsAndFood.getActivity().setResult(Activity.RESULT_OK, returnIntent);
		}
		else {
			toolsAndFood.getActivity().getParent().setResult(Activity.RESULT_OK, returnIntent);
		}

		toolsAndFood.getActivity().finish();
	}
}
