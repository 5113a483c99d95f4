/*
 * On click, takes the comma-separated address string from the add-content fragment and drops
 * repeats while keeping first-seen order. Each remaining number is added through GroupStore as a
 * member of the fragment's group, with the group colour. The host activity is then finished
 * whether or not anything was added.
 */
package com.drasarex.tana.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.drasarex.tana.groups.GroupStore;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

// addNumbers — merge selected numbers into the group
class AddContactsClickListener implements View.OnClickListener
{
	final aggregatorgroup_addcontentfragment contactsFragment;

	AddContactsClickListener(final aggregatorgroup_addcontentfragment group)
	{
		contactsFragment = group;
	}

	@Override
	public void onClick(View view)
	{
		String concatenatedString = contactsFragment.getAddresses();
		if (!TextUtils.isEmpty(concatenatedString))
		{
			//Make sure no duplicates are added
			Set<String> set = new LinkedHashSet<String>(Arrays.asList(concatenatedString.split(",")));
			// Example: "a,b,a" gives the set [a, b], whose toString is "[a, b]"; the regex strips
			// the brackets and removing spaces leaves "a,b".
			concatenatedString = set.toString().replaceAll("(^\\[|\\]$)", "").replace(" ", "");
			String[] numbers = concatenatedString.split(",");

			for (int i = 0; i < numbers.length; i++)
			{
				String number = numbers[i];
				GroupStore groupDatabase = new GroupStore(contactsFragment.getActivity());
				groupDatabase.addGroupMember(contactsFragment.groupName, contactsFragment.groupColor, number);
			}
		}
		contactsFragment.getActivity().finish();
	}
}
