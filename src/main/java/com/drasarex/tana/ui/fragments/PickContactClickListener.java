/*
 * On click, launches the system ACTION_PICK chooser over phone-number contact entries. The chosen
 * entry returns to the add-content fragment's onActivityResult under request code 1001.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

// pickContact — opens system content picker (phone)
class PickContactClickListener implements View.OnClickListener
{
	final aggregatorgroup_addcontentfragment contactsFragment;

	PickContactClickListener(final aggregatorgroup_addcontentfragment group)
	{
		contactsFragment = group;
	}

	@Override
	public void onClick(View arg0)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		contactsFragment.startActivityForResult(intent, 1001);
	}
}
