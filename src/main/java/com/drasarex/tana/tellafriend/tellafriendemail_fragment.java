/*
 * Shows the device's email contacts in a checkable list and sends invitations for them.
 * onCreateView inflates the layout, builds the contact cursor, adapter, avatar loader and gesture
 * detector, wires the listeners, and reads the stored country and credentials. onResume rereads
 * the country and reloads the ad. An invite click goes through inviteByEmail, which resolves each
 * chosen lookup key to its first valid address, then joins and dedupes the addresses. sendInvites
 * then shows a progress dialog and starts a worker thread, which fills results and then signals
 * InviteEmailHandler.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.drasarex.tana.compression.EmailChecker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.caldador.dialer2.AvatarLoader;
import org.json.JSONException;
import org.json.JSONObject;

public class tellafriendemail_fragment extends Fragment {
    /**
     * Filled from default shared preferences in onCreateView, and defaultCountry is reread in
     * onResume. defaultCountry must be non-empty before any invite is sent. dialogMessage and
     * dialogPositive supply the body and title of dialog 0.
     */
    String username, password, defaultCountry, dialogMessage, dialogPositive;
    RelativeLayout rootLayout;
    EmailViewHolder views;
    private Toolbar toolbar;
    private AvatarLoader imageLoader;
    private android.database.Cursor contactCursor;
    private ContactsAdapter adapter;
    /**
     * Tracks whether the dialer panel is shown. collapseDialer and expandDialer keep it in step
     * with the two panel views.
     */
    boolean dialerExpanded;
    GestureDetector gestureDetector;
    ArrayList<HashMap<String, String>> adResults = new ArrayList<>();
    /**
     * Holds send results. InviteEmailHandler reads the "result" value of entry 0 and treats an
     * empty list as a failure.
     */
    ArrayList<HashMap<String, String>> results = new ArrayList<>();
    Boolean sending = false;

    /**
     * Posts the JSON text as one form field named message and parses the reply as a JSON object.
     * It returns null on any failure. Being static, it touches no fragment state.
     */
    public static JSONObject postJson(String deliverytarget, JSONObject jsonstring) {
        InputStream inputStream = null;
        String result = "";
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("message", jsonstring.toString()));
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(deliverytarget);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        // convert response to string
        try {
            // If the connection failed, inputStream is still null and reading throws here. The
            // catch leaves result as "", which then fails to parse, so the method returns null.
            // The body is decoded as ISO-8859-1, and each line gets a trailing newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            inputStream.close();
            result = sb.toString();
        } catch (Exception e) {
            Log.e("log_tag", "Error converting result " + e.toString());
        }
        // parse json data
        JSONObject jArray;
        try {
            jArray = new JSONObject(result);
            return jArray;
        } catch (JSONException e) {
            Log.e("log_tag", "Error parsing data " + e.toString());
        }
        return null;
    }

    /**
     * Only ids 0 and 3 build a dialog; any other id shows nothing. Dialog 0 shows dialogMessage
     * under the title dialogPositive, so set both first.
     */
    protected void showDialog(int id) {
        switch (id) {
            case 0:
                new MaterialDialog.Builder(getActivity()).content(dialogMessage).positiveText("Ok").title(dialogPositive).callback(new EmailDialogCallback(this)).show();
                break;
            case 3:
                // Dialog 3 asks the user to set a default country, and SettingsDialogCallback
                // handles its buttons.
                new MaterialDialog.Builder(getActivity()).content("To use Free Tell a Friend please set your default country, so you dont have to append a country prefix on your contact numbers.").positiveText("Go to Settings").negativeText("Cancel").title("Set Default Country").callback(new SettingsDialogCallback(this)).show();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the loader is built with the view, and only when there is a container
        if (imageLoader != null) {
            imageLoader.quit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Without a container, no view is built and null is returned, so views, adapter and the
        // other fields set below stay unset.
        if (null != container) {
            rootLayout = (RelativeLayout) inflater.inflate(
                    R.layout.tellafriendmain, container, false);
            toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);
            // The toolbar is optional in the layout. When present, it becomes the host activity's
            // action bar, which needs the activity to be a GeneralFragmentActivity.
            if (toolbar != null) {
                ((GeneralFragmentActivity) getActivity())
                        .setSupportActionBar(toolbar);

                Resources r = getActivity().getResources();
                toolbar.setTitleTextColor(r.getColor(R.color.white));
                toolbar.setTitle(getActivity().getString(
                        R.string.TellaFriendEmail));
            }

            ImageButton button = (ImageButton) rootLayout
                    .findViewById(R.id.ButtonContract);
            button.setOnClickListener(new SendEmailClickListener(this));
            ImageButton button2 = (ImageButton) rootLayout
                    .findViewById(R.id.DialerExpandButton);
            button2.setOnClickListener(new InviteClickListener(this));
            views = new EmailViewHolder(this);

            // Load Contacts from Phone
            contactCursor = getActivity().managedQuery(
                    CommonDataKinds.Email.CONTENT_URI,
                    ContactsAdapter.PROJECTION_EMAIL, Data.DATA1 + " NOT LIKE ''",
                    null,
                    "CASE WHEN " + Phone.DISPLAY_NAME + " NOT LIKE '%@%' THEN " +
                            "1 ELSE 2 END, " + Phone.DISPLAY_NAME + ", " + Data.DATA1 + " COLLATE NOCASE");
            // The loader is given the blank square drawable and is released with quit in
            // onDestroyView.
            imageLoader = new AvatarLoader(getActivity()
                    .getApplicationContext(), getResources().getDrawable(
                    R.drawable.picture_blank_square));
            adapter = new ContactsAdapter(getActivity()
                    .getApplicationContext(), contactCursor, imageLoader,
                    ContactType.EMAIL);
            // The dialer starts expanded, which FlingListener needs, since it only collapses the
            // dialer while dialerExpanded is true.
            dialerExpanded = true;
            // Built before bindListeners, because the list's TouchListener forwards every touch to
            // this detector.
            gestureDetector = new GestureDetector(getActivity()
                    .getApplicationContext(), new FlingListener(this));

            bindListeners();
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity()
                            .getApplicationContext());
            // An empty default makes sendInvites show the set-country dialog instead of sending.
            defaultCountry = prefs.getString("DefaultCountry", "");
            username = prefs.getString("username", "");
            password = prefs.getString("password", "");
            bindAdapter();
            return rootLayout;
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity()
                        .getApplicationContext());
        // Reread so a country set in settings takes effect before the next invite.
        defaultCountry = prefs.getString("DefaultCountry", "");
        // loadAd hides the ad text and starts a fresh background ad load.
        loadAd();
    }

    private void bindListeners() {
        views.inviteAllButton.setOnClickListener(new InviteAllClickListener(this));
        views.inviteSelectedButton.setOnClickListener(new InviteSelectedClickListener(this));
        views.contactList.setOnTouchListener(new TouchListener(this));
    }

    /**
     * Hides the dialer and shows the expand menu; expandDialer does the reverse. After either
     * call, exactly one of the two panels is visible.
     */
    final void collapseDialer() {
        dialerExpanded = false;
        views.dialerView.setVisibility(View.GONE);
        views.dialerExpandMenu.setVisibility(View.VISIBLE);
    }

    final void expandDialer() {
        dialerExpanded = true;
        views.dialerView.setVisibility(View.VISIBLE);
        views.dialerExpandMenu.setVisibility(View.GONE);
    }

    private void bindAdapter() {
        views.contactList.setAdapter(adapter);
    }

    /**
     * Keeps the first occurrence of each entry in order. Example: "a@x,b@y,a@x" gives the set
     * [a@x, b@y], whose toString is "[a@x, b@y]". The regex strips the brackets, and every space
     * is then removed, including any inside an entry, leaving "a@x,b@y".
     */
    public String dedupeEmails(String EmailQuery) {
        LinkedHashSet<String> rememberSeen = new LinkedHashSet<>(Arrays.asList(EmailQuery.split(",")));
        String strHashSet = rememberSeen.toString();
        String stripEnds = strHashSet.replaceAll("(^\\[|\\]$)", "");
        return stripEnds.replace(" ", "");
    }

    /**
     * Any argument equal to "all", ignoring case, invites every contact the adapter has seen;
     * anything else uses only the checked ones. Each key is a contact lookup key, resolved to at
     * most one address.
     */
    public void inviteByEmail(String user) {
        final ArrayList<String> seen = new ArrayList<>();
        if (user.equalsIgnoreCase("all"))
            seen.addAll(adapter.getSeenKeys());
        else
            seen.addAll(adapter.getCheckedKeys());
        String contactSelected = null, tmpEmail;
        for (int fish = 0; fish < seen.size(); fish++) {
            // do lookup email

            android.database.Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                    CommonDataKinds.Email.CONTENT_URI,
                    ContactsAdapter.PROJECTION_EMAIL,
                    Data.DATA1 + " NOT LIKE '' and " + CommonDataKinds.Email.LOOKUP_KEY + "=?",
                    new String[]{seen.get(fish)},
                    "CASE WHEN " + Phone.DISPLAY_NAME + " NOT LIKE '%@%' THEN " +
                            "1 ELSE 2 END, " + Phone.DISPLAY_NAME + ", " + Data.DATA1 + " COLLATE NOCASE");
            // take the first valid entry in cursor
            if (cursor.moveToFirst()) {
                do {
                    // Column 3 of ContactsAdapter.PROJECTION_EMAIL holds the address. The loop
                    // stops at the first address, in the cursor's sort order, that passes
                    // isValidEmail. Contacts with none are skipped.
                    tmpEmail = cursor.getString(3);
                    if (null != tmpEmail && isValidEmail(tmpEmail)) {
                        break;
                    } else {
                        tmpEmail = null;
                    }
                } while (cursor.moveToNext());
            } else
                tmpEmail = null;
            // Each cursor is closed before the next key is queried, and errors from close are
            // ignored.
            try {
                cursor.close();
            } catch (Exception ignore) {
            }
            if (tmpEmail != null) {
                if (contactSelected == null)
                    contactSelected = tmpEmail;
                else
                    contactSelected += "," + tmpEmail;
            }
        }
        // Two keys can resolve to the same address, so the list is deduped. Null means nothing
        // valid was found and is passed on unchanged.
        if (contactSelected != null)
            contactSelected = dedupeEmails(contactSelected);
        sendInvites(contactSelected);
    }

    public void sendInvites(String query) {
        // The country check comes first, so even an empty selection shows dialog 3 when no default
        // country is stored.
        if (!defaultCountry.equalsIgnoreCase("")) {
            if (query != null) {
                MaterialDialog progressDialog;
                // autoDismiss(false) keeps the dialog up until InviteEmailHandler cancels it when
                // the thread reports back.
                progressDialog = new MaterialDialog.Builder(getActivity()).content("communicating with server...").progress(true, 0)
                        .autoDismiss(false).show();
                final InviteEmailHandler resultsHandler = new InviteEmailHandler(this, progressDialog);
                new EmailSendThread(this, query, resultsHandler).start();
            } else
                Toast.makeText(getActivity().getApplicationContext(), "No Contacts selected / Selected Contact(s) do not have a valid email address", Toast.LENGTH_SHORT).show();
        } else
            showDialog(3);
    }

    /**
     * Null is rejected before EmailChecker is asked.
     */
    public boolean isValidEmail(String email) {
        if (email == null) return false;
        EmailChecker emailChecker = new EmailChecker();
        return emailChecker.isEmail(email);
    }

    /**
     * The ad text stays hidden until something shows it again. AdLoadThread is started with a new
     * EmailAdHandler for its reply.
     */
    public void loadAd() {
        views.inviteAdText.setVisibility(View.GONE);
        final EmailAdHandler aditemsHandler;
        aditemsHandler = new EmailAdHandler(this);
        new AdLoadThread(this, aditemsHandler).start();
    }
}
