/*
 * Composes a message to one or more phone numbers in a dialog fragment, pre-filling recipients and
 * body from the launching intent. It suggests contacts through a Contacts loader plus a
 * typed-filter query, and lets the user insert smiley images. getRecipientsString gathers the
 * recipients into a comma list that validateRecipients checks, and replaceSmileysWithCodes turns
 * smiley images back into text codes in the shared builder before the text is read. When the
 * fragment is destroyed it either writes the text as a draft in the SMS provider and updates the
 * matching aggregator row, or, once savedSmsUri is set, deletes the matching drafts. Sender IDs
 * and ads are fetched on background threads that report back through handlers.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import org.caldador.dialer2.ContactsProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The loader interface is implemented as a raw type, so onLoadFinished receives an Object and
 * casts it; the contacts loader id 68254023 must match in onCreateLoader, setContactCursor and
 * onLoaderReset.
 */
public class Nortavik_freefragment extends DialogFragment implements LoaderManager.LoaderCallbacks, FilterQueryProvider {
    EditText messageInput;
    ContactsCompletionView contactsView;
    TextView statusText;
    Spinner senderSpinner;
    ArrayAdapter<String> spinnerAdapter;
    private AvatarLoader photoAdapter;
    private ContactLookupAdapter contactsAdapter;
    /**
     * Holds the last cursor returned by runQuery; it stays null until the filter has run at least
     * once and is closed in onDestroy.
     */
    private Cursor cursor;
    /**
     * Output buffer of replaceSmileysWithCodes, shared across calls; it is cleared at the start of
     * each call, so its text is only valid right after one.
     */
    SpannableStringBuilder builder = new SpannableStringBuilder();
    Spanned formattedBody;
    String message, username, password;
    /**
     * Raw body text taken from the intent; onDestroy uses it as the body prefix that finds the
     * draft to update or delete.
     */
    String bodyExtra;
    String defaultCountry;
    String errorMessage, dialogTitle;
    /**
     * Set once recipients have been added from the intent, so the address extra and the data URI
     * add at most one set of tokens between them.
     */
    private boolean recipientsLoaded = false;
    private Dialog dialog = null;
    ArrayList<HashMap<String, String>> sendResults = new ArrayList<>();
    ArrayList<HashMap<String, String>> adResults = new ArrayList<>();
    ArrayList<HashMap<String, String>> senderIdResults = new ArrayList<>();
    HashMap<String, String> contactMap = new HashMap<String, String>();
    /**
     * When non-null, onDestroy deletes matching drafts instead of saving a new one.
     */
    Uri savedSmsUri;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader is typed to Cursor in onCreateLoader, so the cast holds for the contacts
        // loader.
        setContactCursor(loader, (Cursor) data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // photoAdapter is created in onActivityCreated, so this call relies on that method having
        // run.
        photoAdapter.quit();

        // cursor is null until runQuery has run; the empty catch absorbs the exception that
        // close() then throws.
        try
        {
            cursor.close();
        }
        catch (Exception e)
        {

        }

        if(savedSmsUri==null)
        {
            // Recipients are read before the smiley conversion, because both the draft and the
            // aggregator row store this comma list as the address.
            String recipients = getRecipientsString();
            try {
                // Converts smiley images in the input back to text codes so the stored body is
                // plain text; message stays unchanged if this throws.
                replaceSmileysWithCodes(messageInput.getText());
                message = builder.toString();
            } catch (Exception ex) {

            }

            if (!TextUtils.isEmpty(message)) {
                ContentValues values = new ContentValues();
                values.put("address", recipients);
                values.put("body", message);
                // Type 3 is the SMS provider's draft type, and the later queries select on it too.
                values.put("type", "3");

                ContentValues aggrvalues = new ContentValues();
                aggrvalues.put("address", recipients);
                aggrvalues.put("msg", message);


                // With a body from the intent, the draft that was opened is rewritten in place, so
                // reopening and leaving again does not pile up copies.
                if(!TextUtils.isEmpty(bodyExtra))
                {
                    Uri uri = Uri.parse("content://sms/");
                    String selection = "type =? and body like ? ";
                    String[] selectionArgs = new String[] { "3",bodyExtra + "%"};
                    String sortOrder = null;
                    Cursor cur = this.getActivity().getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);

                    // The query has no sort order, so moveToLast takes whichever matching row the
                    // provider returns last.
                    if(cur.moveToLast())
                    {
                        try
                        {
                            String _id = cur.getString(cur.getColumnIndex("_id")).toString();		//a unique id identifying a message
                            // The aggregator row is found by the SMS row id stored as
                            // thirdpartyid, with type "sms" and the draft type marker, so both
                            // stores carry the same edited text.
                            this.getActivity().getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, aggrvalues, "thirdpartyid=? and type =? and typeextra =?", new String[]{_id,"sms", ChatMessageUtils.DRAFT_TYPE});
                            this.getActivity().getContentResolver().update(Uri.parse("content://sms/"), values, "_id =?", new String[]{_id});
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // No existing draft starts with the original body, so a new draft row is
                        // inserted.
                        this.getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
                    }

                    try
                    {
                        cur.close();
                    }
                    catch (Exception e)
                    {

                    }

                }
                else
                {
                    // A new draft is saved, and the text is also put back into the activity intent
                    // as "body", so a later read of the intent sees the typed text.
                    this.getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
                    this.getActivity().getIntent().putExtra("body", message);
                }

            }


        }

        else {

            // An empty prefix would turn the "body like" pattern into "%", which matches every
            // draft, so the sent text is used as the prefix instead.
            if(TextUtils.isEmpty(bodyExtra))
            {
                bodyExtra = message;
            }

            // Drafts are matched by either the original body prefix or the current text as a
            // prefix, newest first, and each match is deleted by its own row URI.
            Uri smsuri = Uri.parse("content://sms/");
            String selection = "type =? and (body like ? or body like ?) ";
            // For example, bodyExtra "Hello" and message "Hello there" give the patterns "Hello%"
            // and "Hello there%", so any draft starting with "Hello" is removed.
            String[] selectionArgs = new String[] { "3",bodyExtra + "%",message.concat("%")};
            String sortOrder = "date desc";
            Cursor cur = this.getActivity().getContentResolver().query(smsuri, null, selection, selectionArgs, sortOrder);

            if(cur.moveToFirst())
            {
                do
                {
                    try
                    {
                        String _id = cur.getString(cur.getColumnIndex("_id")).toString();		//a unique id identifying a message
                        smsuri	= Uri.parse("content://sms/" + _id);
                        // A failed delete is ignored so the remaining matches are still processed.
                        this.getActivity().getContentResolver().delete(smsuri, null, null);
                    }
                    catch (Exception e)
                    {

                    }

                }while(cur.moveToNext());

            }

            try
            {
                cur.close();
            }
            catch (Exception e)
            {

            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Posts the JSON text as the single form field "message" and parses the reply as a JSON
     * object. The call blocks on the network, so it must run off the main thread. It returns null
     * when the response is not successful or any step throws, including a reply that is not valid
     * JSON.
     */
    public JSONObject postJson(String url, JSONObject jsonobject) {
        JSONObject jObj = null;
        String json = "";
        try {
            String json2 = jsonobject.toString();
            com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
            // Only the connect phase is limited to four seconds; read timeouts keep the client
            // defaults.
            client.setConnectTimeout(4, TimeUnit.SECONDS);
            com.squareup.okhttp.RequestBody formparams = new com.squareup.okhttp.FormEncodingBuilder()
                    .add("message", json2)
                    .build();
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(url)
                    .header("Content-type", "application/json; charset=iso-8859-1")
                    .post(formparams)
                    .build();
            com.squareup.okhttp.Response response = client.newCall(request).execute();


            if (response.isSuccessful()) {
                json = response.body().string();

                jObj = new JSONObject(json);

            }


        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        return jObj;
    }

    /**
     * Checks the current recipient list, shows any error as a long toast, and stores the text in
     * errorMessage for later dialogs; it returns false when the check fails.
     */
    public boolean validateRecipients() {
        boolean res = true;

        String recipients = getRecipientsString();
        String body = message;
        String err = "";

        if (TextUtils.isEmpty(recipients)) {
            if (TextUtils.isEmpty(err)) {
                err = err + "Recipient Number cannot be empty \n";
            }
        } else {
            // Hyphens and parentheses are stripped before the character check; for example
            // "(555)-123,+44" becomes "555123,+44", which passes because digits, commas and plus
            // signs are allowed.
            String number = recipients;
            if (number.contains("+")) {
                number = number.replace("\\+", "");
            }
            number = number.replace("-", "");
            number = number.replace(")", "");
            number = number.replace("(", "");
            // Any other character fails the check, including letters from a typed name.
            if (!number.matches("^[0-9,\\+]+$")) {
                err = err + "Recipient Number should be digits only \n";
            }
        }



        if (!TextUtils.isEmpty(err)) {
            getActivity().getApplicationContext();
            errorMessage = err;
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_LONG);
            toast.show();
            res = false;
        }



        return res;
    }

    /**
     * Chooses a dialog by code: 0 shows errorMessage under dialogTitle, so both should be set
     * first; 3 asks the user to open settings to set a default country; 6 is a connection error
     * that cannot be dismissed by back or outside touch. Other codes show nothing.
     */
    protected void showErrorDialog(int requestCode) {

        switch (requestCode) {
            case 0:
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.contentColorRes(R.color.primarytext)
                        .content(errorMessage)
                        .positiveText("Ok")
                        .titleColorRes(R.color.primarycolor)
                        .title(dialogTitle)
                        .callback(new FreeFragmentCallback(Nortavik_freefragment.this))
                        .show();
                break;

            case 3:

                MaterialDialog.Builder builder2 = new MaterialDialog.Builder(getActivity());
                builder2.contentColorRes(R.color.primarytext)
                        .content("To use your Nimbus Account Credits please set your default country, so you dont have to append a country prefix on your contact numbers.")
                        .positiveText("Go to Settings")
                        .negativeText("Cancel")
                        .titleColorRes(R.color.primarycolor)
                        .title("Set Default Country")
                        .callback(new FreeSettingsDialogCallback(Nortavik_freefragment.this))
                        .show();

                break;

            case 6:
                MaterialDialog.Builder builder5 = new MaterialDialog.Builder(getActivity());
                builder5
                        .content("Unable to connect to server. Check your data connection for internet")
                        .positiveText("Ok")
                        .cancelable(false)
                        .titleColorRes(R.color.primarycolor)
                        .title("Connection Error")
                        .callback(new FreeFinishDialogCallback(Nortavik_freefragment.this))
                        .show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contactsView is assigned in onCreateView, which runs before this method, so the adapter
        // can be attached here.
        this.setHasOptionsMenu(true);

        // The blank square drawable is the placeholder image handed to the avatar loader.
        photoAdapter = new AvatarLoader(getActivity(), getResources().getDrawable(R.drawable.picture_blank_square));

        contactsAdapter = new ContactLookupAdapter(getActivity(), null, photoAdapter, R.layout.contact_item, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, new int[]{R.id.ContactName});
        // The adapter's filter calls runQuery on this fragment, so typed text is turned into a
        // contacts query here.
        contactsAdapter.setFilterQueryProvider(Nortavik_freefragment.this);
        // Suggestions appear only after four characters have been typed.
        contactsView.setThreshold(4);
        contactsView.allowDuplicates(false);
        contactsView.setTokenClickStyle(com.tokenautocomplete.TokenCompleteTextView.TokenClickStyle.Delete);
        contactsView.setAdapter(contactsAdapter);
        // contacts loader id
        getLoaderManager().initLoader(68254023, null, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default country is read again on every resume, so a value changed while the fragment
        // was paused, for example after the settings prompt, is picked up.
        defaultCountry = prefs.getString("DefaultCountry", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = null;
        this.setHasOptionsMenu(true);
        // Without a container no layout is inflated and null is returned, so none of the view
        // fields are set.
        if (container != null) {
            view = (LinearLayout) inflater.inflate(R.layout.tana_smsfree, container, false);

            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            title.setText("Free SMS (no charge)");

            SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Stored credentials are read with empty-string defaults when they were never saved.
            username = prefs.getString("username", "");
            password = prefs.getString("password", "");


            spinnerAdapter = new ArrayAdapter<String>(this.getActivity(),  android.R.layout.simple_spinner_item);

            senderSpinner = (Spinner) view.findViewById(R.id.spinner1);

            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            statusText = (TextView) view.findViewById(R.id.textView1);
            // loadSenderIds needs spinnerAdapter and senderSpinner, so it must come after both are
            // assigned above.
            loadSenderIds();

            EditText bodyInput = messageInput = (EditText) view.findViewById(R.id.editText2);

            contactsView = (ContactsCompletionView) view.findViewById(R.id.MultiAutoCompleteTextView1);

            Bundle extras = this.getActivity().getIntent().getExtras();
            // The address extra is a comma list; spaces are removed and each part becomes a token
            // whose name and number are both the address. For example "555 1234, 777" gives the
            // tokens "5551234" and "777".
            if (extras != null && !recipientsLoaded) {
                try {
                    String smsAddress = extras.getString("address");
                    smsAddress = smsAddress.replace(" ", "");
                    String[] arr = smsAddress.split(",");
                    for(int i=0;i < arr.length;i++)
                    {
                        ContactToken ct = new ContactToken(arr[i], arr[i], null, null);
                        contactsView.addObject(ct);
                    }
                    recipientsLoaded = true;
                } catch (Exception e) {
                }

                try {
                    // The body is shown with smiley spans, while bodyExtra keeps the raw text that
                    // onDestroy uses to find the draft.
                    formattedBody = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(), extras.getString("body"));
                    bodyInput.setText(formattedBody);
                    bodyExtra = extras.getString("body");
                } catch (Exception e) {
                }

            }

            Intent intent = this.getActivity().getIntent();

            try {
                CharSequence sharedText = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                // Text shared in through EXTRA_TEXT replaces any body set from the extras just
                // above.
                if (sharedText != null) {

                    formattedBody = SmileySpanner.buildSmileySpans(getActivity().getApplicationContext(), sharedText.toString());
                    bodyInput.setText(formattedBody);
                    bodyExtra = sharedText.toString();

                }
            } catch (Exception e) {
            }



            try {
                Uri dataUri = intent.getData();
                // For a data URI such as "smsto:555 1234,777" the scheme-specific part is "555
                // 1234,777"; an intent without data makes getData return null and the exception is
                // swallowed.
                String smsAddress = dataUri.getSchemeSpecificPart();
                // Skipped when the address extra already supplied recipients.
                if (smsAddress != null && !recipientsLoaded) {
                    smsAddress = smsAddress.replace(" ", "");
                    String[] arr = smsAddress.split(",");
                    for(int i=0;i < arr.length;i++)
                    {
                        ContactToken ct = new ContactToken(arr[i], arr[i], null, null);
                        contactsView.addObject(ct);
                    }
                    recipientsLoaded = true;
                }
            } catch (Exception e) {
            }

            // The default country is read here as well, so it is set before the first onResume.
            defaultCountry = prefs.getString("DefaultCountry", "");

            ImageButton addRecipientButton = (ImageButton) view.findViewById(R.id.imageButton1);
            addRecipientButton.setOnClickListener(new FreePickContactListener(Nortavik_freefragment.this));

            ImageView sendButton = (ImageView) view.findViewById(R.id.button2);
            sendButton.setOnClickListener(new FreeSendClickListener(Nortavik_freefragment.this));

            ImageView cancel = (ImageView) view.findViewById(R.id.imageView1);
            cancel.setOnClickListener(new FreeFragmentClickListener(Nortavik_freefragment.this));

        }
        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // contact picked
            case 1001:
                // Handles a picked contact: the last path segment of the result URI is used as the
                // _id of a Phone row, and that row's number, display name and lookup key build the
                // token.
                if (resultCode == Activity.RESULT_OK) {
                    String personalID = null;
                    String number = null;
                    Cursor cur = null;
                    try {
                        Uri uri = data.getData();
                        personalID = uri.getLastPathSegment();
                        cur = this.getActivity().getContentResolver().query(Phone.CONTENT_URI, null, "_id = ? ", new String[]{personalID}, null);
                        int numberColumnIndex = cur.getColumnIndex(Phone.NUMBER);
                        // With no matching row nothing is added; the finally block closes the
                        // cursor either way.
                        if (cur.moveToFirst()) {
                            number = cur.getString(numberColumnIndex);
                            String name = cur.getString(cur.getColumnIndex("display_name")) ;
                            String lookupKey = cur.getString(cur.getColumnIndex("lookup")) ;
                            ContactToken ct = new ContactToken(name, number, personalID, lookupKey);
                            ContactsCompletionView rec = (ContactsCompletionView) getView().findViewById(R.id.MultiAutoCompleteTextView1);
                            rec.addObject(ct);

                        }

                    } catch (Exception ex) {
                    } finally {
                        if (cur != null) {
                            cur.close();
                        }
                    }
                }

                break;
        }


        // The smiley result is handled only when the picker returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                // smiley picked
                case 1014:
                    EditText text = (EditText) getView().findViewById(R.id.editText2);

                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // getInt returns 0 when the "smiley" key is missing.
                        Integer imageResource = bundle.getInt("smiley");

                        Editable string = text.getText();

                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        // The image getter is given the chosen resource id, and Html.fromHtml
                        // calls it to supply the drawable for the img tag.
                        FreeImageGetter imgGetter = new FreeImageGetter(Nortavik_freefragment.this, imageResource);

                        Spanned cs = Html.fromHtml(
                                "<img src='" + getResources().getDrawable(
                                        imageResource) + "'/>", imgGetter, null);

                        builder.append(string);

                        int start = text.getSelectionStart();
                        int end = text.length();

                        // The image goes at the caret when the text is non-empty and the caret is
                        // not at the end; otherwise it is appended. For example, with "hi there"
                        // and the caret at 2 it lands after "hi", and with the caret at 8 it is
                        // appended.
                        if (!(builder.length() == 0) && !(start == end)) {
                            builder.insert(text.getSelectionStart(), cs);
                        } else {
                            builder.append(cs);
                        }

                        text.setText(builder);
                        // The caret is moved to the end of the new text, after the inserted image
                        // when it was appended.
                        text.setSelection(text.length());


                    }
                    break;

            }
    }

    /**
     * Opens the smiley picker with request code 1014, which onActivityResult handles.
     */
    final void openSmileyPicker() {
        Intent smileyIntent = new Intent(getActivity().getApplicationContext(),
                Tana_smileyActivity.class);

        startActivityForResult(smileyIntent, 1014);
    }

    // replace in the message the smileys with their text codes
    public boolean replaceSmileysWithCodes(Spanned messageText) {
        // Each image span is matched against the emoji map by bitmap, and the first entry whose
        // drawable matches supplies the text code. The result is left in builder and the method
        // always returns false, so callers read builder afterwards.
        SmileySpanner smileyspanner = new SmileySpanner();
        LinkedHashMap<String, Integer> emojiMap = SmileySpanner.getEmojiMap();
        ImageSpan[] imgs = messageText.getSpans(0, messageText.length(), ImageSpan.class);
        builder.clear();
        // Appending a Spanned copies its spans into builder, so span positions can be looked up in
        // builder.
        builder.append(messageText);
        for (int i = 0; i < imgs.length; i++) {

            Iterator<Map.Entry<String, Integer>> emojiSetIterator = emojiMap.entrySet().iterator();
            Spanned sp = builder;
            while (emojiSetIterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) emojiSetIterator.next();
                ImageSpan img1 = new ImageSpan(getResources().getDrawable((Integer) pairs.getValue()));

                if (smileyspanner.areSameBitmap(img1, imgs[i])) {

                    String code = (String) pairs.getKey();
                    // Positions are read from builder, not from messageText, because each earlier
                    // replacement shifts later spans. For example, a one-character image at index
                    // 3 replaced by a two-character code moves every later span one place to the
                    // right.
                    int start = sp.getSpanStart(imgs[i]);
                    int end = sp.getSpanEnd(imgs[i]);
                    builder.replace(start, end, "");
                    builder.insert(start, code);
                    sp = builder;
                    // Stops at the first matching map entry; an image that matches no entry keeps
                    // its span and its placeholder character.
                    break;
                }

            }
        }
        return false;
    }

    /**
     * Builds the recipient list from the text left in the completion view, after removing ",," and
     * trimming, followed by each token's number, or by the object itself when it is a plain
     * String. Spaces are removed from each address; for example, no leftover text plus a token
     * "555 1234" and the string "777" gives "5551234,777". It returns null when there is nothing.
     */
    public String getRecipientsString() {
        String recipients = contactsView.getText().toString().replace(",,", "").trim();
        if (TextUtils.isEmpty(recipients)) {
            recipients = null;
        }

        List<Object> recs = contactsView.getObjects();
        int size = recs.size();

        for (int i = 0; i < size; i++) {
            Object obj = recs.get(i);
            String address;
            if (obj instanceof ContactToken) {
                address = ((ContactToken) obj).getNumber();
            } else {
                address = (String) obj;
            }
            // Tokens without a number are skipped.
            if (address != null) {
                address = address.trim();
                address = address.replace(" ","");
                if (recipients != null) {
                    recipients = recipients.concat(",").concat(address);
                } else {
                    recipients = address;
                }
            }

        }

        if (!TextUtils.isEmpty(recipients)) {
            // The combined list is passed through ChatMessageUtils.dedupeCommaList only when
            // non-empty, so an empty result stays null.
            recipients = ChatMessageUtils.dedupeCommaList(recipients);
        }
        return recipients;
    }


    public void loadSenderIds() {
        // Clears old entries before the new fetch, so repeated calls do not stack sender IDs from
        // earlier runs.
        spinnerAdapter.clear();
        FreeSenderIdResultHandler handler = new FreeSenderIdResultHandler(Nortavik_freefragment.this);
        // The sender ID list is filled asynchronously. The adapter is attached straight away and shows
        // its entries once the handler adds them.
        FreeSenderIdFetchThread bgThread2 = new FreeSenderIdFetchThread(Nortavik_freefragment.this, handler);
        bgThread2.start();
        senderSpinner.setAdapter(spinnerAdapter);

    }

    /**
     * Fetches an ad on a background thread; the result comes back through the handler, so nothing
     * is returned here.
     */
    public void fetchAd() {
        FreeAdResultHandler handler1 = new FreeAdResultHandler(Nortavik_freefragment.this);
        FreeAdFetchThread bgThread = new FreeAdFetchThread(Nortavik_freefragment.this, handler1);
        bgThread.start();
    }


    /**
     * Runs on the adapter's filter for each change to the typed text and returns the cursor the
     * suggestions are drawn from.
     */
    @Override
    public Cursor runQuery(CharSequence constraint) {
        // An empty constraint lists every contact with a phone number, starred first and then by
        // name, the same query as the loader.
        if (constraint == null || constraint.length() == 0) {
            cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    ContactsProjection.PROJECTION, "has_phone_number=1", null,
                    CommonDataKinds.Phone.STARRED + " DESC, " +
                            CommonDataKinds.Phone.DISPLAY_NAME);

            return cursor;
        }

        // Builds a GLOB pattern: each digit is replaced by the t9lookup array entry at that
        // digit's index, a plus sign is kept as is, and any other character becomes a
        // case-insensitive class. For example "a+" becomes "[aA]+", and the argument "[aA]+*"
        // matches names starting with "a" or "A" followed by a plus sign.
        String[] t9table = getActivity().getResources().getStringArray(R.array.t9lookup);
        StringBuilder filter = new StringBuilder();
        String constraintString = constraint.toString();
        int len = constraintString.length();
        for (int i = 0; i < len; i++) {
            int c = constraintString.charAt(i);
            if (c >= '0' && c <= '9') {
                c = c - '0';
                String s = t9table[c];
                filter.append(s);

            } else if (c == '+') {
                filter.append((char) c);
            } else {
                filter.append("[");
                filter.append(Character.toLowerCase((char) c));
                filter.append(Character.toUpperCase((char) c));
                filter.append("]");
            }

        }
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String filterString = filter.toString();
        // The trailing "*" turns the pattern into a prefix match on the display name.
        String[] selectionArgs = {"" + filterString + "" + "*"};
        String selection = "(has_phone_number = 1) AND display_name GLOB ?";

        // Matches are ordered starred first, then by how often and how recently each contact was
        // reached, then by name.
        String sortOrder = Contacts.STARRED + " DESC," +
                Contacts.TIMES_CONTACTED + " DESC," +
                Contacts.LAST_TIME_CONTACTED + " DESC, " +
                Contacts.DISPLAY_NAME;
        // Each query replaces the field, so onDestroy closes only the most recent cursor.
        cursor = getActivity().getContentResolver().query(uri, ContactsProjection.PROJECTION,
                selection, selectionArgs, sortOrder);
        return cursor;
    }

    /**
     * Only the contacts loader id gets a CursorLoader; any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cur = null;
        switch (id) {

            case 68254023:
                cur = new CursorLoader(getActivity(), ContactsContract.Contacts.CONTENT_URI,
                        ContactsProjection.PROJECTION, "has_phone_number=1", null,
                        CommonDataKinds.Phone.STARRED + " DESC, " +
                                CommonDataKinds.Phone.DISPLAY_NAME);

                break;
        }
        return cur;


    }

    /**
     * swapCursor hands the new cursor to the adapter without closing the old one, which stays
     * owned by the loader.
     */
    public void setContactCursor(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case 68254023:
                try {
                    contactsAdapter.swapCursor((cursor));
                } catch (Exception ex) {
                }
                break;
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            case 68254023:
                try {
                    // The adapter drops its cursor here because the loader is about to close it.
                    contactsAdapter.swapCursor(null);
                } catch (Exception ex) {
                }
                break;
        }
    }


}
