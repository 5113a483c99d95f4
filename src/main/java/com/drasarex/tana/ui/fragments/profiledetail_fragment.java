/*
 * Shows another user's profile, built from the launching activity's intent extras (name, username,
 * country, phone, email), and attaches call, SMS, chat and email listeners that each receive this
 * fragment. The aggregator management service is bound in onResume and unbound in onPause, so
 * aggregatorService is only set while the fragment is resumed. The "MessengerConnectionSuccessful"
 * receiver is active from onCreateView until onDestroy. Phone numbers arrive as one
 * comma-separated string; removeDuplicates deduplicates it, then it is split into phoneNumbers and
 * joined with newlines into smsNumbers for the labels.
 */
package com.drasarex.tana.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasarex.project.beem.service.BeemService;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class profiledetail_fragment extends Fragment {
    /**
     * Explicit intent filled in by the static block, naming the same service component and action
     * that myprofile_fragment binds to.
     */
    static final Intent aggregatorIntent = new Intent();
    private static String appName = "ORBIT";
    boolean serviceBound;
    AggregatorFacade aggregatorService;
    private SharedPreferences preferences;
    private String smsNumbers;
    String[] phoneNumbers;
    private String contactName;
    String username;
    String country;
    private String phone;
    String email;
    LinearLayout rootLayout;
    VCard vCard;
    BeemService xmppService;
    ArrayList<String> collectedNumbers = new ArrayList<>();
    String accountUsername = "";
    String accountPassword = "";


    final ServiceConnection serviceConnection = new ProfileServiceConnection(this);
    private BroadcastReceiver messengerReceiver = new ProfileMessengerReceiver(this);
    private boolean receiverRegistered;

    static {
        aggregatorIntent.setComponent(new ComponentName("com.drasarex.tana", "com.drasarex.tana.aggregator.service.AggregatorManagementService"));
        aggregatorIntent.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag skips unregistering when onCreateView returned before registering, as it does
        // for a null container.
        if(receiverRegistered) {
            getActivity().unregisterReceiver(messengerReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unbinds through the activity context used in onResume. Nulling aggregatorService keeps
        // it set only while a binding exists.
        if(serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }

        aggregatorService = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!serviceBound) {
            // BIND_AUTO_CREATE starts the service if it is not running, and serviceBound stops a
            // repeated onResume from binding twice.
            getActivity().bindService(aggregatorIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        if (container == null) {
            return null;
        }

        rootLayout = (LinearLayout)inflater.inflate(R.layout.universeprofile, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        accountUsername = preferences.getString("username", "");
        accountPassword = preferences.getString("password", "");
        getActivity().registerReceiver(messengerReceiver, new IntentFilter("MessengerConnectionSuccessful"), Context.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;

        // Values come from the activity's intent extras, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            contactName = bundle.getString("name");

            // The literal "null", in any case, marks a missing value and leaves the field null.
            // The username, phone and email keys must be present, because each getString result is
            // dereferenced.
            if (!bundle.getString("username").equalsIgnoreCase("null")) {
                username = bundle.getString("username");
            }

            country = bundle.getString("country");

            if (!bundle.getString("phone").equalsIgnoreCase("null")) {
                phone = bundle.getString("phone");
                // Example: "111, 222,111" becomes "111,222" before it is stored.
                phone = removeDuplicates(phone);
            }

            if (!bundle.getString("email").equalsIgnoreCase("null")) {
                email = bundle.getString("email");
            }
        }

        populateViews();
        return rootLayout;
    }

    /**
     * A missing or "null" phone, username or email is shown as empty text.
     */
    public void populateViews() {

        // Spaces are removed before splitting on commas. Empty entries are skipped and smsNumbers
        // starts as null, so "111,,222" gives smsNumbers "111\n222" with no leading newline; both
        // the SMS and call labels show it.
        String smsname = (phone == null || username == null) ? phone : phone.replace(username, "");
        phoneNumbers = phone == null ? new String[0] : phone.replace(" ", "").split(",");

        for (String eachPhone : phoneNumbers) {
            if (!TextUtils.isEmpty(eachPhone)) {
                if (smsNumbers == null) smsNumbers = eachPhone;
                else smsNumbers = smsNumbers.concat("\n").concat(eachPhone);
            }
        }

        // --- TextView
        ((TextView) rootLayout.findViewById(R.id.textView1)).setText(contactName);
        ((TextView) rootLayout.findViewById(R.id.textView3overview)).setText(country);

        // --- ImageView
        final ImageView imageFreecall = (ImageView) rootLayout.findViewById(R.id.imageView2freecall);
        ((TextView) rootLayout.findViewById(R.id.textView3freecall)).setText("make a free call to ".concat(username == null ? "" : username));

        final ImageView imageMessage = (ImageView) rootLayout.findViewById(R.id.imageView2im);
        ((TextView) rootLayout.findViewById(R.id.textView3im)).setText("send an instant message to ".concat(username == null ? "" : username));

        final ImageView imageSms = (ImageView) rootLayout.findViewById(R.id.imageView2sms);
        ((TextView) rootLayout.findViewById(R.id.textView3sms)).setText("send sms to ".concat(smsNumbers == null ? "" : smsNumbers));

        final ImageView imageEmail = (ImageView) rootLayout.findViewById(R.id.imageView2email);
        ((TextView) rootLayout.findViewById(R.id.textView3email)).setText("send an email to ".concat(email == null ? "" : email));

        final ImageView imageCall = (ImageView) rootLayout.findViewById(R.id.imageView2call);
        ((TextView) rootLayout.findViewById(R.id.textView3call)).setText("make a call to ".concat(smsNumbers == null ? "" : smsNumbers));

        // Each listener gets this fragment so it can read username, email, phoneNumbers and the
        // other fields when clicked.
        imageFreecall.setOnClickListener(new DialerClickListener(this));
        imageSms.setOnClickListener(new ProfilePhoneChooserClickListener(this));
        imageMessage.setOnClickListener(new ChatClickListener(this));
        imageEmail.setOnClickListener(new EmailClickListener(this));
        imageCall.setOnClickListener(new CallPhoneChooserClickListener(this));
    }

    /**
     * Finds the first contact that matches the number through PhoneLookup and decodes that
     * contact's photo. It returns null when no contact matches, the id cannot be read, or the
     * contact has no photo. The query cursor is assumed to be non-null.
     */
    public Bitmap loadContactPhoto(String phoneNumber) {
        Bitmap BitmapPhoto = null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        String contactId = "";

        if (cursor.moveToFirst()) {
            try {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)).toString();

            } catch (Exception e) {
                contactId = "";
            }

        } else {
            contactId = "";
        }
        // An empty contactId is the single marker for every lookup failure above.
        if (!(contactId.equalsIgnoreCase(""))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;

            Uri person = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
            InputStream input = ContactsContract.Contacts
                    .openContactPhotoInputStream(getActivity()
                            .getContentResolver(), person);
            if (input != null) {
                BitmapPhoto = BitmapFactory.decodeStream(input, null, options);
            }
        }
        cursor.close();

        return BitmapPhoto;
    }

    /**
     * LinkedHashSet keeps each distinct entry once, at the place it first appears, and toString
     * renders the set as "[a, b]". The regex strips the outer brackets and then every space is
     * removed. Example: "111, 222,111" splits into "111", " 222", "111", becomes the set [111,
     * 222], then "[111,  222]", and ends as "111,222".
     */
    public String removeDuplicates(String invite) {
        Set<String> inputList = new LinkedHashSet<>(Arrays.asList(invite.split(",")));
        String trimmedList = inputList.toString();
        invite = trimmedList.replaceAll("(^\\[|\\]$)", "").replace(" ", "");
        return invite;
    }
}
