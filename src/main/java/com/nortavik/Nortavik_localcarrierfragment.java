/*
 * Provides a screen for composing an SMS to send through the local carrier. Recipients are tokens
 * in a completion view, and its suggestions come from a contacts loader and from runQuery's name
 * filter. Recipients and the body can be prefilled from the launching intent's extras, text or
 * data URI. Speech results, picked smileys and picked contacts return through onActivityResult. On
 * destroy, the body (with smiley images turned back into text codes) is saved or updated as a
 * draft in the SMS provider, or matching drafts are deleted, depending on smsUri.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasarex.smiley.SmileySpanner;
import com.drasarex.smiley.Tana_smileyActivity;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.tokenautocomplete.ContactLookupAdapter;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;
import org.caldador.dialer2.ContactsProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements FilterQueryProvider so that suggestionAdapter, whose provider is set to this
 * fragment, filters by calling runQuery on each typed prefix.
 */
public class Nortavik_localcarrierfragment extends Fragment implements LoaderCallbacks<Cursor>, FilterQueryProvider {
	ContactsCompletionView contactsView;
	/**
	 * messageText is only filled in onDestroy from spannedBuilder; errorMessage is set by
	 * validateRecipient and shown as the body of showErrorDialog case 0.
	 */
	String username, password, defaultCountry, errorMessage, okMessage, messageText;
	/**
	 * Reusable buffer that replaceSmileysWithCodes clears and refills; its text is the plain-text
	 * body read back in onDestroy.
	 */
	SpannableStringBuilder spannedBuilder = new SpannableStringBuilder();
	/**
	 * Set once recipients have been added from the "address" extra or the data URI, so the second
	 * source cannot add them again.
	 */
	private boolean extrasHandled = false;
	Dialog resultsDialog = null;
	JSONObject jsonData = new JSONObject();
	ArrayList<HashMap<String, String>> numberList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> extraValues = new HashMap<String, String>();
	EditText messageInput;
	/**
	 * Chooses the onDestroy branch: null saves or updates a draft, and non-null deletes drafts
	 * that match the body.
	 */
	Uri smsUri;
	Spanned spannedText;
	/**
	 * Body the screen was opened with; onDestroy uses it as a prefix to find an existing draft
	 * row.
	 */
	String bodyExtra;
	private ContactLookupAdapter suggestionAdapter;
	private AvatarLoader contactAdapter;
	/**
	 * Most recent cursor returned by runQuery, kept so that onDestroy can close it.
	 */
	private Cursor resultCursor;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// contactAdapter is created in onActivityCreated, so this line expects that method to have
		// run.
		contactAdapter.quit();
		try {
			resultCursor.close();
		} catch (Exception e) {
		}

		// No smsUri: keep the typed text as a draft instead of discarding it.
		if (smsUri == null) {
			String numbers = getRecipientNumbers();
			try {
				// Image spans become their text codes, so the stored body is plain text; if this
				// throws, messageText keeps its earlier value.
				replaceSmileysWithCodes(messageInput.getText());
				messageText = spannedBuilder.toString();
			} catch (Exception e) {
			}

			if (!TextUtils.isEmpty(messageText)) {
				ContentValues values = new ContentValues();
				values.put("address", numbers);
				values.put("body", messageText);
				// Type "3" is the value both queries below use to find drafts, so the row written
				// here is found again later.
				values.put("type", "3");

				ContentValues genericValues = new ContentValues();
				genericValues.put("address", numbers);
				genericValues.put("msg", messageText);

				// With a body extra, the draft that started with that body is updated in place, in
				// both the aggregator table (matched by thirdpartyid and draft type) and the SMS
				// table. Without a matching row, a new draft is inserted.
				if (!TextUtils.isEmpty(bodyExtra)) {
					Cursor cursor = getActivity().getContentResolver().query(Uri.parse("content://sms/"), null,
							"type =? and body like ? ", new String[] { "3", bodyExtra + "%" }, null);
					// moveToLast takes the last matching row in the provider's default order when
					// several drafts share the prefix.
					if (cursor.moveToLast()) {
						try {
							String id = cursor.getString(cursor.getColumnIndex("_id")).toString();
							getActivity().getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri,
									genericValues, "thirdpartyid=? and type =? and typeextra =?",
									new String[] { id, "sms", ChatMessageUtils.DRAFT_TYPE });
							getActivity().getContentResolver().update(Uri.parse("content://sms/"), values, "_id =?",
									new String[] { id });
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
					}
					try {
						cursor.close();
					} catch (Exception e) {
					}
				} else {
					getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
					// Writing the body back into the activity intent lets a later instance of this
					// fragment read it as the "body" extra, so it updates this draft instead of
					// inserting another.
					getActivity().getIntent().putExtra("body", messageText);
				}
			}
		} else {
			// With an empty bodyExtra, both LIKE patterns fall back to messageText, so the delete
			// still targets drafts that start with the current text.
			if (TextUtils.isEmpty(bodyExtra))
				bodyExtra = messageText;

			Uri inboxURI = Uri.parse("content://sms/");
			Cursor cursor = getActivity().getContentResolver().query(inboxURI, null,
					"type =? and (body like ? or body like ?) ",
					new String[] { "3", bodyExtra + "%", messageText.concat("%") }, "date desc");
			// Every matching draft is deleted one by one, newest first; a failed delete is skipped
			// and the loop continues.
			if (cursor.moveToFirst()) {
				do {
					try {
						Uri uriToDelete = Uri.parse("content://sms/"
								+ cursor.getString(cursor.getColumnIndex("_id")).toString());
						getActivity().getContentResolver().delete(uriToDelete, null, null);
					} catch (Exception e) {
					}
				} while (cursor.moveToNext());
			}
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Only the contacts loader's cursor is detached; other loader ids are ignored.
		switch (loader.getId()) {
		case 68254023:
			try {
				suggestionAdapter.swapCursor(null);
			} catch (Exception e) {
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Returns false and shows a toast when there are no recipients or the joined list has
	 * characters other than digits, commas and '+'. Example: "(555)123-4567,+4412" becomes
	 * "5551234567,+4412" after stripping, which passes.
	 */
	public boolean validateRecipient() {
		String numbers = getRecipientNumbers();
		String message = messageText;
		String sendingErrorMessage = "";

		if (TextUtils.isEmpty(numbers)) {
			if (TextUtils.isEmpty(sendingErrorMessage)) {
				sendingErrorMessage += "Recipient Number cannot be empty \n";
			}
		} else {
			numbers = numbers.contains("+") ? numbers.replace("\\+", "") : numbers;
			// Dashes and parentheses are stripped before the check, so formatted numbers pass
			// while letters or spaces still fail.
			numbers = numbers.replace("-", "");
			numbers = numbers.replace(")", "");
			numbers = numbers.replace("(", "");
			if (!numbers.matches("^[0-9,\\+]+$")) {
				sendingErrorMessage += "Recipient Number should be digits only \n";
			}

		}

		if (!TextUtils.isEmpty(sendingErrorMessage)) {
			Context context = getActivity().getApplicationContext();
			errorMessage = sendingErrorMessage;
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
			return false;

		}

		return true;
	}

	/**
	 * Case 0 shows errorMessage under the okMessage title, 6 prompts to register a sender ID, and
	 * 3 prompts to set a default country; other ids show nothing. Each callback receives this
	 * fragment.
	 */
	protected void showErrorDialog(int id) {

		switch (id) {
		case 0:
			new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext).content(errorMessage).positiveText("Ok").titleColorRes(R.color.primarycolor).title(okMessage)
					.callback(new LocalCarrierDialogCallback(this)).show();
			break;
		case 6:
			new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext)
					.content("Check your data connection or "
							+ "To use your Nimbo Account Credits please REGISTER your SENDER ID.\n "
							+ "To use Local Carrier please select 'Local Carrier' under SMS Route.\n\n"
							+ " You can register as many Sender IDs as you wish.").positiveText("Register").negativeText("Cancel")
					.titleColorRes(R.color.primarycolor).title("Register Sender Id").callback(new LocalCarrierHttpViewDialogCallback(this))
					.show();
			break;
		case 3:
			new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext)
					.content("To use your Nimbo Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
					.positiveText("Go to Settings").negativeText("Cancel").titleColorRes(R.color.primarycolor).title("Set Default Country")
					.callback(new LocalCarrierSettingsDialogCallback(this)).show();

			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so a country changed in settings applies when the user returns.
		defaultCountry = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("DefaultCountry", "");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);
		// contactsView was assigned in onCreateView, which runs before this method, so the adapter
		// and loader are attached to the inflated view here.
		contactAdapter = new AvatarLoader(getActivity(), getResources().getDrawable(R.drawable.picture_blank_square));
		suggestionAdapter = new ContactLookupAdapter(getActivity(), null, contactAdapter, R.layout.contact_item,
				new String[] { Contacts.DISPLAY_NAME }, new int[] { R.id.ContactName });
		suggestionAdapter.setFilterQueryProvider(this);

		// Suggestions start after four characters, the same contact cannot be added twice, and
		// clicking a token removes it.
		contactsView.setThreshold(4);
		contactsView.allowDuplicates(false);
		contactsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);

		contactsView.setAdapter(suggestionAdapter);
		// The first contact list arrives through onLoadFinished, which swaps it into
		// suggestionAdapter.
		getLoaderManager().initLoader(68254023, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);
		LinearLayout view = null;

		// Without a container nothing is inflated and null is returned.
		if (container != null) {

			view = (LinearLayout) inflater.inflate(R.layout.tana_smsnewlocalcarrier, container, false);
			TextView t = (TextView) view.findViewById(R.id.dialog_title);
			t.setText("SMS via local carrier");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			username = prefs.getString("username", "");
			password = prefs.getString("password", "");
			messageInput = (EditText) view.findViewById(R.id.editText2);
			contactsView = (ContactsCompletionView) view.findViewById(R.id.MultiAutoCompleteTextView1);

			// The "address" extra is a comma-separated list; spaces are removed and each entry
			// becomes a token whose name and number are both that string. extrasHandled stays
			// false if reading it throws.
			final Bundle extras = getActivity().getIntent().getExtras();
			if (extras != null) {
				if (!extrasHandled) {
					try {
						final String phoneNumbers = extras.getString("address");
						String[] recipientArray = phoneNumbers.replace(" ", "").split(",");

						for (int i = 0; i < recipientArray.length; i++) {
							ContactToken extraToken = new ContactToken(recipientArray[i], recipientArray[i], null,
									null);

							contactsView.addObject(extraToken);

						}

						extrasHandled = true;
					} catch (Exception e) {
					}
					try {

						// The "body" extra is shown with smiley codes turned into image spans, and
						// the raw text is kept in bodyExtra.
						spannedText = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(),
								extras.getString("body"));
						messageInput.setText(spannedText);
						bodyExtra = extras.getString("body");
					} catch (Exception e) {
					}

				}

			}
			// Runs after the extras, so EXTRA_TEXT replaces any "body" extra in the editor and in
			// bodyExtra; when it is absent, toString throws and the exception is swallowed.
			Intent tempIntent = getActivity().getIntent();
			try {
				String message = tempIntent.getCharSequenceExtra(android.content.Intent.EXTRA_TEXT).toString();
				if (message != null) {
					spannedText = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(), message);
					messageInput.setText(spannedText);
					bodyExtra = message;
				}
			} catch (Exception e) {
			}

			try {

				// For a URI such as "smsto:5551234,5556789" the scheme-specific part is
				// "5551234,5556789", which becomes two tokens, but only when the extras added
				// none.
				Uri u = tempIntent.getData();
				String targetNumber = u.getSchemeSpecificPart();

				if (targetNumber != null) {
					if (!extrasHandled) {
						String[] recipientArray = targetNumber.replace(" ", "").split(",");

						for (int i = 0; i < recipientArray.length; i++) {
							ContactToken extraToken = new ContactToken(recipientArray[i], recipientArray[i], null,
									null);

							contactsView.addObject(extraToken);

						}
						extrasHandled = true;

					}

				}
			} catch (Exception e) {
			}

			// Read here too so defaultCountry is set before the first onResume.
			defaultCountry = prefs.getString("DefaultCountry", "");

			ImageView sendButton = (ImageView) view.findViewById(R.id.button2);
			// Each listener receives this fragment so it can call back into its methods and
			// fields.
			sendButton.setOnClickListener(new LocalCarrierSendClickListener(this));

			ImageView refreshButton = (ImageView) view.findViewById(R.id.imageView1);
			refreshButton.setOnClickListener(new LocalCarrierRefreshClickListener(this));

			ImageButton pickContactsButton = (ImageButton) view.findViewById(R.id.imageButton1);
			pickContactsButton.setOnClickListener(new LocalCarrierContactPickClickListener(this));

		}

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Speech results (code 1234) are listed in a dialog; an item click is handled by the item
		// listener, and Retry or Cancel by the button listeners.
		if (requestCode == 1234) {
			if (resultCode == getActivity().RESULT_OK) {

				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Results");
				builder.setNegativeButton("Cancel", new LocalCarrierDismissListener(this));
				builder.setPositiveButton("Retry", new LocalCarrierConfirmListener(this));
				final ListView modeList = new ListView(getActivity());
				ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.main,
						R.id.textView1, matches);
				modeList.setAdapter(modeAdapter);
				builder.setView(modeList);
				resultsDialog = builder.create();
				resultsDialog.show();
				modeList.setOnItemClickListener(new LocalCarrierItemClickListener(this, modeList));

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
		// Smiley picker result (code 1014): the "smiley" extra is a drawable resource id, which is
		// turned into an image span through an <img> tag and LocalCarrierImageGetter.
		if (requestCode == 1014) {
			if (resultCode == getActivity().RESULT_OK) {

				EditText messageBodyView = (EditText) getView().findViewById(R.id.editText2);

				Bundle bundle = data.getExtras();

				if (bundle != null) {
					Integer smiley = bundle.getInt("smiley");
					Editable bodyText = messageBodyView.getText();
					SpannableStringBuilder sb = new SpannableStringBuilder();
					final ImageGetter image = new LocalCarrierImageGetter(this, smiley);
					final Spanned smileyImage = Html
							.fromHtml("<img src='" + getResources().getDrawable(smiley) + "'/>", image, null);

					sb.append(bodyText);
					// The smiley is appended when the text is empty or the caret is at the end;
					// otherwise it goes in at the caret. The caret is then moved to the end.
					if (sb.length() == 0 || messageBodyView.getSelectionStart() == messageBodyView.length()) {
						sb.append(smileyImage);
					} else {
						sb.insert(messageBodyView.getSelectionStart(), smileyImage);
					}

					messageBodyView.setText(sb);
					messageBodyView.setSelection(messageBodyView.length());

				}
			}
		}

		if (resultCode == getActivity().RESULT_OK) {

			switch (requestCode) {
			// The returned URI's last segment is used as a Phone._ID; the first row supplies the
			// number, display name and lookup key for a new token. The cursor is closed in finally
			// even when the lookup fails.
			case 1001:
				Cursor c = null;
				try {

					Uri uri = data.getData();
					String unique_id = uri.getLastPathSegment();
					c = getActivity().getContentResolver().query(Phone.CONTENT_URI, null, Phone._ID + " = ? ",
							new String[] { unique_id }, null);
					int phoneIndex = c.getColumnIndex(Phone.NUMBER);
					if (c.moveToFirst()) {
						String num = c.getString(phoneIndex);
						String pickedcontactName = c
								.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						String pickedlookupKey = c
								.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
						ContactToken selectedToken = new ContactToken(pickedcontactName, num, unique_id,
								pickedlookupKey);

						ContactsCompletionView recipientView = (ContactsCompletionView) getView().findViewById(
								R.id.MultiAutoCompleteTextView1);
						recipientView.addObject(selectedToken);

					}
				} catch (Exception e) {
				} finally {
					if (c != null) {
						c.close();
					}

				}

				break;
			default:
				break;

			}

		}

	}

	/**
	 * Asks for up to five free-form transcriptions, which come back to onActivityResult under code
	 * 1234.
	 */
	final void startSpeechRecognition() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
		String message = "Add text from Speech";
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, message);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		startActivityForResult(intent, 1234);
	}

	/**
	 * The picked smiley comes back to onActivityResult under code 1014.
	 */
	final void openSmileyPicker() {
		Intent intent = new Intent(getActivity().getApplicationContext(), Tana_smileyActivity.class);
		startActivityForResult(intent, 1014);
	}

	/**
	 * For each image span, each emoji map drawable is compared by bitmap; the first match's key
	 * replaces the span's range in spannedBuilder. After the first replacement, positions are read
	 * from the builder so later spans use shifted offsets. Example: "hi " plus a span over index
	 * 3..4 that matches key ":)" gives "hi :)". The result is left in spannedBuilder, and the
	 * method returns false.
	 */
	public boolean replaceSmileysWithCodes(Spanned message) {
		SmileySpanner spanner = new SmileySpanner();
		LinkedHashMap<String, Integer> emojiMap = SmileySpanner.getEmojiMap();
		ImageSpan[] spans = message.getSpans(0, message.length(), ImageSpan.class);

		spannedBuilder.clear();
		spannedBuilder.append(message);
		Spanned spannedtemp = message;

		for (int i = 0; i < spans.length; i++) {
			Set<Entry<String, Integer>> entrySet = emojiMap.entrySet();

			for (Entry<String, Integer> entry : entrySet) {
				// A new drawable is built for every emoji for every span, so the cost grows with
				// spans times map size.
				ImageSpan gTalkSmiley = new ImageSpan(getResources().getDrawable(entry.getValue()));
				boolean matchResult = spanner.areSameBitmap(gTalkSmiley, spans[i]);

				if (matchResult) {

					String smileyString = entry.getKey();
					int start = spannedtemp.getSpanStart(spans[i]);
					int end = spannedtemp.getSpanEnd(spans[i]);

					spannedBuilder.replace(start, end, "");
					spannedBuilder.insert(start, smileyString);
					spannedtemp = spannedBuilder;
					break;
				}
			}
		}
		return false;
	}

	public String getRecipientNumbers() {
		// Begins from the view's raw text with ",," removed and trimmed, or null if that is empty,
		// and then appends the number of each object.
		String strRecipientNumbers = contactsView.getText().toString().replace(",,", "").trim();

		if (TextUtils.isEmpty(strRecipientNumbers)) {
			strRecipientNumbers = null;
		}
		List<Object> list = contactsView.getObjects();
		int Rcount = list.size();
		String rnumber = null;
		for (int i = 0; i < Rcount; i++) {
			Object o = list.get(i);
			// Objects are either ContactToken, which gives its number, or plain strings; spaces
			// are removed before joining with commas.
			if (o instanceof ContactToken) {
				rnumber = ((ContactToken) o).getNumber();

			} else {
				rnumber = (String) o;
			}

			if (rnumber != null) {
				rnumber = rnumber.trim();
				rnumber = rnumber.replace(" ", "");
				if (strRecipientNumbers != null) {
					strRecipientNumbers = strRecipientNumbers.concat(",").concat(rnumber);
				} else {
					strRecipientNumbers = rnumber;
				}

			}

		}

		// Duplicates are removed from the joined list; when nothing was found, null is returned.
		if (!TextUtils.isEmpty(strRecipientNumbers))
			strRecipientNumbers = ChatMessageUtils.dedupeCommaList(strRecipientNumbers);

		return strRecipientNumbers;
	}

	@Override
	public Cursor runQuery(CharSequence autocompleteText) {
		StringBuilder whereBuilder = new StringBuilder();

		if (autocompleteText == null || autocompleteText.length() == 0) {
			String selection = Contacts.HAS_PHONE_NUMBER + "=1";
			String[] selectionArgs = null;
			String sortOrder = Contacts.STARRED + " DESC, " + Contacts.DISPLAY_NAME;
			resultCursor = getActivity().getContentResolver().query(Contacts.CONTENT_URI, ContactsProjection.PROJECTION,
					selection, selectionArgs, sortOrder);
			return resultCursor;
		}

		String[] t9matchStrings = getResources().getStringArray(R.array.t9lookup);

		String needle = autocompleteText.toString();
		int cp;
		int len = needle.length();
		// Digits expand to their T9 letter group; other characters match in either case.
		for (int i = 0; i < len; i += Character.charCount(cp)) {
			cp = needle.charAt(i);

			if (cp >= '0' && cp <= '9') {
				cp -= '0';
				whereBuilder.append(t9matchStrings[cp]);
				continue;
			}

			if (cp == '+') {
				whereBuilder.append((char) cp);
				continue;
			}

			whereBuilder.append("[" + Character.toLowerCase((char) cp) + Character.toUpperCase((char) cp) + "]");
		}

		Uri baseUri = Contacts.CONTENT_URI;

		// The trailing "*" with no leading wildcard makes the pattern match only at the start of
		// the display name.
		String[] selectionArgs = { "" + whereBuilder.toString() + "*" };

		StringBuilder orderLower = new StringBuilder();
		// Filtered results rank starred contacts first, then by contact count and recency, then by
		// name.
		StringBuilder order = orderLower.append(Contacts.STARRED).append(" DESC,").append(Contacts.TIMES_CONTACTED)
				.append(" DESC,").append(Contacts.LAST_TIME_CONTACTED).append(" DESC, ").append(Contacts.DISPLAY_NAME);

		String selection = "(" + Contacts.HAS_PHONE_NUMBER + " = 1) AND " + Contacts.DISPLAY_NAME + " GLOB ?";

		resultCursor = getActivity().getContentResolver().query(baseUri, ContactsProjection.PROJECTION, selection,
				selectionArgs, order.toString());

		return resultCursor;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		switch (id) {
		case 68254023:
			cursorLoader = new CursorLoader(getActivity(), Contacts.CONTENT_URI, ContactsProjection.PROJECTION,
					Contacts.HAS_PHONE_NUMBER + "=1", null, Contacts.STARRED + " DESC, " + Contacts.DISPLAY_NAME);
			break;
		default:
			break;
		}

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		swapCursor(loader, data);

	}

	/**
	 * Routes the cursor by loader id, so only the contacts loader feeds suggestionAdapter.
	 */
	public void swapCursor(Loader<Cursor> loader, Cursor cursor) {

		switch (loader.getId()) {
		case 68254023:
			try {
				suggestionAdapter.swapCursor(cursor);

			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

}
