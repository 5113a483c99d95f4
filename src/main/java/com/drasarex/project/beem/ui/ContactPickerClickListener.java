/*
 * Opens the contact picker: a click starts GeneralFragmentActivity with extras that select the
 * chat contacts fragment in picker mode.
 */
package com.drasarex.project.beem.ui;

import android.content.Intent;
import android.view.View;

import com.drasarex.tana.ui.GeneralFragmentActivity;

class ContactPickerClickListener implements View.OnClickListener
{
	final chatcompose_fragment fragment;
	
	 ContactPickerClickListener(chatcompose_fragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent contactpicker = new Intent(
				fragment.getActivity().getApplicationContext(),
				GeneralFragmentActivity.class);
		contactpicker.putExtra("type", "fragment");
		contactpicker.putExtra("fragtype", "chatcontacts");
		contactpicker.putExtra("contactpicker", "true");
		// Started from the fragment rather than its activity, so the result returns to the
		// fragment's onActivityResult under request code 424.
		fragment.startActivityForResult(contactpicker, 424);

	}


}
