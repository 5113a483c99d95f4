/*
 * On click, takes the comma-separated numbers from the remove-content fragment and drops repeats
 * in first-seen order. Each number is removed from the fragment's group through GroupStore. The
 * host activity is finished even when nothing was selected.
 */
package com.drasarex.tana.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.drasarex.tana.groups.GroupStore;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

// deleteNumbers — remove selected numbers from the group
class RemoveContactsClickListener implements View.OnClickListener
{
	final aggregatorgroup_removecontentfragment contactsFragment;

	RemoveContactsClickListener(final aggregatorgroup_removecontentfragment group)
	{
		contactsFragment = group;
	}

	@Override
	public void onClick(View view)
	{
		String concatenatedString = contactsFragment.getAddresses();
		if (!TextUtils.isEmpty(concatenatedString))
		{
			//Make sure no duplicates are processed
			Set<String> set = new LinkedHashSet<String>(Arrays.asList(concatenatedString.split(",")));
			// Example: "x,y,x" gives the set [x, y], whose toString is "[x, y]"; stripping the
			// brackets and spaces leaves "x,y".
			concatenatedString = set.toString().replaceAll("(^\\[|\\]$)", "").replace(" ", "");
			String[] numbers = concatenatedString.split(",");

			for (int i = 0; i < numbers.length; i++)
			{
				String number = numbers[i];
				GroupStore groupDatabase = new GroupStore(contactsFragment.getActivity());
				groupDatabase.removeGroupMember(contactsFragment.groupName, number);
			}
		}
		contactsFragment.getActivity().finish();
	}
}
