/*
 * On click, opens GeneralFragmentActivity in contact-picker mode on the chatcontacts fragment and
 * waits for a result under request code 424.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.drasarex.tana.ui.GeneralFragmentActivity;

// openPicker — opens internal contact-picker activity (request 424)
class OpenContactPickerClickListener implements View.OnClickListener
{
	final aggregatorgroup_addcontentfragment contactsFragment;

	OpenContactPickerClickListener(final aggregatorgroup_addcontentfragment group)
	{
		contactsFragment = group;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(contactsFragment.getActivity().getApplicationContext(), GeneralFragmentActivity.class);
		intent.putExtra("type", "fragment");
		intent.putExtra("fragtype", "chatcontacts");
		intent.putExtra("contactpicker", "true");
		// Started from the fragment rather than the activity, so the result is delivered to the
		// fragment's onActivityResult.
		contactsFragment.startActivityForResult(intent, 424);
	}
}
