/*
 * Builds the screen from intent extras: the display name, one list row per number labelled with
 * its type, and the email addresses joined one per line. Row positions index straight into
 * phoneNumbers, which is how a tap becomes the returned number. DialerActivity reads both results
 * under request code 1.
 */
package org.caldador.dialer2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasarex.tana.R;

import java.util.ArrayList;

/**
 * A contact's numbers and email addresses. Picking a number returns it as "phoneNumber"
 * (RESULT_OK); the open button returns the "lookupKey" (RESULT_FIRST_USER) to show the contact.
 */
public class ContactViewDialog extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ArrayList<String> phoneNumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_view_dialog);

		Intent intent = getIntent();
		phoneNumbers = intent.getStringArrayListExtra("phoneNumbers");
		ArrayList<Integer> phoneTypes = intent.getIntegerArrayListExtra("phoneTypes");
		ArrayList<String> emailAddresses = intent.getStringArrayListExtra("emailAddresses");

		((TextView) findViewById(R.id.ContactViewName)).setText(intent.getStringExtra("displayName"));

		ArrayList<String> rows = new ArrayList<String>();
		// phoneTypes must be at least as long as phoneNumbers and in the same order, because the
		// same index reads both. A missing phoneNumbers extra makes this loop throw
		// NullPointerException.
		for (int i = 0; i < phoneNumbers.size(); i++) {
			// Each row reads as label, colon, number; for example, a mobile number 5551234 shows
			// as "Mobile: 5551234" in English.
			CharSequence type = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), phoneTypes.get(i), "");
			rows.add(type + ": " + phoneNumbers.get(i));
		}
		ListView numbers = (ListView) findViewById(R.id.ContactViewNumbers);
		numbers.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		numbers.setOnItemClickListener(this);

		((TextView) findViewById(R.id.ContactViewEmails)).setText(TextUtils.join("\n", emailAddresses));
		findViewById(R.id.ContactViewOpen).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows were added in phoneNumbers order, so position 2 returns the third number.
		setResult(RESULT_OK, new Intent().putExtra("phoneNumber", phoneNumbers.get(position)));
		finish();
	}

	@Override
	public void onClick(View v) {
		// The lookup key is passed back exactly as it arrived in the launching intent.
		setResult(RESULT_FIRST_USER, new Intent().putExtra("lookupKey", getIntent().getStringExtra("lookupKey")));
		finish();
	}
}
