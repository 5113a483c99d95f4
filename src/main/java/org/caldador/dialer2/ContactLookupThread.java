/*
 * Resolves a contact lookup key to its current contact URI on a background thread, since
 * lookupContact queries the content resolver. It then starts a VIEW activity for that URI from the
 * dialer activity.
 */
package org.caldador.dialer2;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

class ContactLookupThread extends Thread {
	final DialerActivity dialerActivity;
	private final String lookupKey;

	ContactLookupThread(DialerActivity dialerActivity, String lookupKey) {
		this.dialerActivity = dialerActivity;
		this.lookupKey = lookupKey;
	}

	public void run() {
		Uri uri = Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
		this.dialerActivity.startActivity(new Intent(
				"android.intent.action.VIEW", ContactsContract.Contacts
						.lookupContact(this.dialerActivity
								.getContentResolver(), uri)));
	}

}
