/*
 * Lists contacts that have a phone number and sends SMS invitations for the chosen ones.
 * onCreateView builds the layout, cursor, adapter, avatar loader and gesture detector once.
 * onResume rereads the default country, then reloads the ad. inviteBySms maps each chosen lookup
 * key to the first number isValidMobile accepts, then joins and dedupes the numbers. sendInvites
 * starts SmsSendThread, which rewrites local prefixes, posts the list through postJson, fills
 * results and signals SmsResultHandler.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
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

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.tana.R;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class tellafriendsms_fragment extends Fragment {
    /**
     * defaultCountry holds the digits that replace a single leading 0, both in normalizeNumber and
     * in SmsSendThread. It must be non-empty before an invite is sent. dialogMessage and
     * dialogPositive are the body and title of dialog 0.
     */
    String username, password, defaultCountry, dialogMessage, dialogPositive;
    RelativeLayout rootLayout;
    InviteViewHolder views;
    private Toolbar toolbar;
    private org.caldador.dialer2.AvatarLoader imageLoader;
    private Cursor contactCursor;
    private ContactsAdapter adapter;
    boolean dialerExpanded;
    GestureDetector gestureDetector;
    ArrayList<HashMap<String, String>> adResults = new ArrayList<>();
    /**
     * Filled by SmsSendThread with one map per reply item, holding id, result and status. The
     * thread then signals SmsResultHandler.
     */
    ArrayList<HashMap<String, String>> results = new ArrayList<>();
    Boolean sending = false;

    /**
     * Sends the JSON text as the form field message using OkHttp with a four-second connect
     * timeout. It returns null for a non-success status, and also for any exception, including a
     * reply that is not a JSON object.
     */
    public JSONObject postJson(String deliverytarget, JSONObject jsonstring) {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(4, TimeUnit.SECONDS);
        try {

            RequestBody requestBody = new FormEncodingBuilder().
                    add("message", jsonstring.toString()).
                    build();
            Request request = new Request.Builder().
                    url(deliverytarget).
                    header("Content-type", "application/json; charset=iso-8859-1").
                    post(requestBody).
                    build();

            Response response = okHttpClient.newCall(request).execute();

            // isSuccessful covers status codes 200 to 299; any other status falls through to
            // return null.
            if (response.isSuccessful()) {

                String resp = response.body().string();
                JSONObject res = new JSONObject(resp);
                return res;
            }
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        return null;
    }

    /**
     * Dialog 0 shows dialogMessage titled dialogPositive, and dialog 3 asks for a default country.
     * Other ids show nothing.
     */
    protected void showDialog(int id) {

        switch (id) {
            case 0:
                new MaterialDialog.Builder(getActivity()).content(dialogMessage).positiveText("Ok").title(dialogPositive).callback(new SmsDialogCallback(this)).show();
                break;
            case 3:
                new MaterialDialog.Builder(getActivity()).content("To use Free SMS Tell a Friend please set your default country, so you dont have to append a country prefix on your contact numbers.").positiveText("Go to Settings").negativeText("Cancel").title("Set Default Country").callback(new SmsSettingsDialogCallback(this)).show();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // A null container returns null with nothing built.
        if (null != container) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.tellafriendmain, container, false);
            toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);
            if (toolbar != null) {
                ((GeneralFragmentActivity) getActivity()).setSupportActionBar(toolbar);

                Resources r = getActivity().getResources();
                toolbar.setTitleTextColor(r.getColor(R.color.white));
                toolbar.setTitle(getActivity().getString(R.string.TellaFriendSMS));
            }
            ImageButton button = (ImageButton) rootLayout.findViewById(R.id.ButtonContract);
            button.setOnClickListener(new FirstActionClickListener(this));
            ImageButton button2 = (ImageButton) rootLayout.findViewById(R.id.DialerExpandButton);
            button2.setOnClickListener(new SecondActionClickListener(this));
            views = new InviteViewHolder(this);
            // Only contacts flagged as having a phone number are listed, ordered by display name.
            contactCursor = getActivity().managedQuery(Contacts.CONTENT_URI, ContactsAdapter.PROJECTION_BASIC, Contacts.HAS_PHONE_NUMBER + "=1", null, Contacts.DISPLAY_NAME);
            imageLoader = new org.caldador.dialer2.AvatarLoader(getActivity().getApplicationContext(), getResources().getDrawable(R.drawable.picture_blank_square));
            adapter = new ContactsAdapter(getActivity().getApplicationContext(), contactCursor, imageLoader, ContactType.PHONE);
            // The dialer starts expanded. The list's touches reach SwipeUpListener through
            // DialerTouchListener and this detector.
            dialerExpanded = true;
            gestureDetector = new GestureDetector(getActivity().getApplicationContext(), new SwipeUpListener(this));

            bindListeners();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            // An empty stored country blocks sending, and sendInvites shows dialog 3 instead.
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
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Reread on each resume, so a country chosen in settings is used by the next validation
        // and send.
        defaultCountry = prefs.getString("DefaultCountry", "");
        loadAd();
    }

    private void bindListeners() {
        views.inviteAllButton.setOnClickListener(new SelectAllListener(this));
        views.inviteSelectedButton.setOnClickListener(new SelectSelectedListener(this));
        views.contactList.setOnTouchListener(new DialerTouchListener(this));
    }

    /**
     * Exactly one of dialerView and dialerExpandMenu stays visible; expandDialer reverses this.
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
     * Keeps the first occurrence of each entry in order, then strips the brackets of the set's
     * toString and every space. Example: "0123,+449,0123" becomes "0123,+449". Numbers are raw
     * here, so "0123" and "+44123" stay distinct.
     */
    public String dedupeNumbers(String StringQuery) {
        LinkedHashSet<String> rememberSeen = new LinkedHashSet<>(Arrays.asList(StringQuery.split(",")));
        String strHashSet = rememberSeen.toString();
        String stripEnds = strHashSet.replaceAll("(^\\[|\\]$)", "");
        return stripEnds.replace(" ", "");
    }

    /**
     * Any argument equal to "all", ignoring case, takes every seen key; anything else takes only
     * the checked keys.
     */
    public void inviteBySms(String user) {
        final ArrayList<String> seen = new ArrayList<>();
        if (user.equalsIgnoreCase("all")) seen.addAll(adapter.getSeenKeys());
        else seen.addAll(adapter.getCheckedKeys());
        String contactSelected = null, tmpNumber;
        for (int fish = 0; fish < seen.size(); fish++) {
            // do lookup number
            Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                    Data.CONTENT_URI,
                    new String[]{Data.DISPLAY_NAME_PRIMARY, Data.MIMETYPE, Phone.NUMBER, Phone.TYPE},
                    Data.LOOKUP_KEY + "=? AND (" + Data.MIMETYPE + "=? )",
                    new String[]{seen.get(fish), CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                    Data.MIMETYPE + " DESC");
            // take the first valid entry in cursor
            if (cursor.moveToFirst()) {
                // The query returns only phone rows for the key, and column 2 is Phone.NUMBER from
                // the projection above. The first number isValidMobile accepts wins. The raw
                // number is kept, and prefix rewriting happens later in SmsSendThread.
                do {
                    tmpNumber = cursor.getString(2);
                    if (null != tmpNumber && isValidMobile(tmpNumber)) {
                        break;
                    } else tmpNumber = null;
                } while (cursor.moveToNext());
            } else tmpNumber = null;
            try {
                // Closed for every key before the next query; errors from close are ignored.
                cursor.close();
            } catch (Exception ignore) {
            }
            // Builds a comma list with no leading or trailing comma.
            if (null != tmpNumber) {
                if (null == contactSelected) contactSelected = tmpNumber;
                else contactSelected += "," + tmpNumber;
            }
        }
        // Different contacts can share a number, so the list is deduped. Null means no valid
        // number was found and is passed on unchanged.
        if (null != contactSelected) contactSelected = dedupeNumbers(contactSelected);
        sendInvites(contactSelected);
    }

    public void sendInvites(String query) {
        // The country check comes before the null check, so an empty selection still shows dialog
        // 3 when no country is stored.
        if (!defaultCountry.equalsIgnoreCase("")) {
            if (query != null) {
                MaterialDialog progressDialog;
                // autoDismiss(false) keeps the progress dialog showing. It is handed to
                // SmsResultHandler together with the thread's signal.
                progressDialog = new MaterialDialog.Builder(getActivity()).content("communicating with server...").progress(true, 0).autoDismiss(false).show();
                final SmsResultHandler resultsHandler = new SmsResultHandler(this, progressDialog);
                new SmsSendThread(this, query, resultsHandler).start();
            } else
                Toast.makeText(getActivity().getApplicationContext(), "No Contacts selected / Selected Contact(s) do not have a valid mobile number", Toast.LENGTH_SHORT).show();
        } else showDialog(3);
    }

    /**
     * Normalizes the number, then parses it with an empty default region. libphonenumber accepts
     * that only for numbers written with a leading '+', so a number that was not rewritten throws,
     * and the catch returns false. A valid number passes when its type is mobile, fixed line,
     * fixed-line-or-mobile, personal, VoIP or unknown. Toll-free, premium-rate, shared-cost,
     * pager, UAN and voicemail numbers are refused.
     */
    public boolean isValidMobile(String sms_number) {
        boolean isOK = false;
        String phone = sms_number;
        phone = normalizeNumber(phone);
        Log.d("SMS INvite", phone);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber isoNumber;
        try {
            isoNumber = phoneUtil.parse(phone, "");
            if (phoneUtil.isValidNumber(isoNumber)) {
                PhoneNumberType numType = phoneUtil.getNumberType(isoNumber);
                // These are substring matches on the enum name. FIXED matches FIXED_LINE and
                // FIXED_LINE_OR_MOBILE, and PERSONAL matches PERSONAL_NUMBER.
                if (
                        numType.name().contains("MOBILE")
                                || numType.name().contains("PERSONAL")
                                || numType.name().contains("FIXED")
                                || numType.name().contains("UNKNOWN")
                                || numType.name().contains("VOIP")
                        )
                    isOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * With defaultCountry "44", "0044123" becomes "+44123" and "0123" becomes "+44123". "+44123"
     * and "123" are returned unchanged.
     */
    private String normalizeNumber(String phone) {
        String countryCode = defaultCountry;
        if (phone.startsWith("0")) {
            if (phone.startsWith("00"))
                phone = phone.replaceFirst("00", "+");
            else
                phone = "+".concat(phone.replaceFirst("0", countryCode));
        }
        return phone;
    }

    /**
     * Hides the ad text and starts InviteAdsLoader; SmsAdHandler fills the text in later.
     */
    public void loadAd() {
        views.adText.setVisibility(View.GONE);
        final SmsAdHandler adResultHandler = new SmsAdHandler(this);
        // SmsAdHandler receives InviteAdsLoader's reply.
        new InviteAdsLoader(this, adResultHandler).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
