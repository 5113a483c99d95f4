/*
 * Handles a tap in the contacts list by reading the tapped row's jid and name from the adapter's
 * cursor. Only in picker mode does it return them as a RESULT_OK (-1) activity result and finish
 * the activity; otherwise the tap has no effect.
 */
package com.drasarex.project.beem.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{

	final chatcontacts_fragment fragment;

	public ContactItemClickListener(chatcontacts_fragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		SimpleCursorAdapter adapter = (SimpleCursorAdapter) parent.getAdapter(); 
		Cursor cc = adapter.getCursor();
		// The cursor is shared with the adapter, so it must be moved to the tapped row before any
		// column is read.
		cc.moveToPosition(position);
		String numb = cc.getString(cc.getColumnIndex("jid"));
		String name = cc.getString(cc.getColumnIndex("name"));
		// Picker mode is on only when contactPicker is "true" in any letter case; null or empty
		// counts as off.
		if (!TextUtils.isEmpty(fragment.contactPicker) && fragment.contactPicker.equalsIgnoreCase("true"))
		{
			Bundle result = new Bundle();
			result.putString("address", numb);
			result.putString("name", name);
			Intent intent = new Intent();
			intent.putExtras(result);
			// A nested activity sets the result on its parent, so the result goes out through the
			// parent.
			if (fragment.getActivity().getParent() == null) {
				fragment.getActivity().setResult(-1, intent);
			}
			else {
				fragment.getActivity().getParent().setResult(-1, intent);
			}
			fragment.getActivity().finish();
		}
	}
}
