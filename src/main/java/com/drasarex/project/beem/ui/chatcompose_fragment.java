/*
 * Runs a compose screen for a new chat. The user picks recipients in a token field fed by a
 * contact list from a content provider, types a message that can hold inline smiley images, and
 * may attach one item: media, a contact card or a location. Lifecycle callbacks do three jobs:
 * they bind a background management service on resume and unbind it on pause, they register a
 * connection broadcast receiver, and they start location updates that keep the latest coordinates
 * as strings. Each attach action starts another activity with its own request code, and
 * onActivityResult records the outcome in hasAttachment, attachmentType and attachmentUri and
 * shows the preview. Sending turns smiley spans back into text in chatBuilder, joins the
 * recipients into one comma string and posts a runnable to the front of a background sender
 * thread's queue; onCreateView must run first, because it creates that thread, the preferences and
 * the views later callbacks use.
 */
package com.drasarex.project.beem.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.poliveira.apps.imagewindow.ImageWindow;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.smiley.SmileySpanner;
import com.drasarex.smiley.Tana_smileyActivity;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.camera.TanaCamera;
import com.drasarex.tana.tokenautocomplete.ChatCursorAdapter;
import com.drasarex.tana.tokenautocomplete.ContactToken;
import com.drasarex.tana.tokenautocomplete.ContactsCompletionView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class chatcompose_fragment extends Fragment implements LocationListener, LoaderManager.LoaderCallbacks,
        FilterQueryProvider {
    /**
     * Explicit component and action for the management service, built once in the static block and
     * shared by every instance; onResume passes it to bindService.
     */
    private static final Intent serviceIntent;
    static {
        serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName("com.drasarex.tana", "com.drasarex.tana.aggregator.service.AggregatorManagementService"));
        serviceIntent.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");
    }

    /**
     * Scratch buffer that replaceSmileys clears and refills on each send; sendMessage reads its
     * text straight after, so the read must come before any other call that refills it.
     */
    SpannableStringBuilder chatBuilder = new SpannableStringBuilder();
    EditText messageInput;
    ImageWindow attachmentPreview;
    Handler uiHandler;
    String username, password;
    SharedPreferences prefs;
    ContactsCompletionView recipientView;
    AggregatorFacade aggregatorClient;
    /**
     * Checked in onResume so launch extras are handled only while this is false.
     */
    boolean extrasHandled = false;
    /**
     * Set to true by every attach path, together with attachmentType and attachmentUri.
     */
    boolean hasAttachment = false;


    /**
     * Cleared in onPause along with messengerService and aggregatorClient, because the service
     * binding is gone at that point.
     */
    ChatManager messengerConnection;
    RosterInterface messengerService;
    private MessageSenderThread sendThread;
    /**
     * Chosen once in startLocationUpdates and reused by getLocationString to read the last known
     * fix.
     */
    private String bestProvider;
    Uri attachmentUri;
    // where the camera writes the photo that captureImage asks for
    Uri cameraUri;
    /**
     * Holds the most recent cursor returned by runQuery; onDestroy closes it.
     */
    private Cursor cursor;
    private ChatCursorAdapter contactAdapter;
    private AvatarLoader photoAdapter;
    private LocationManager locationManager;
    private String frontCameraSetting;
    /**
     * Pairs bind and unbind: onResume binds only when this is false, and onPause unbinds only when
     * it is true, so each bind has exactly one unbind.
     */
    boolean serviceBound;

    /**
     * Latitude and longitude are strings written by onLocationChanged; getLocationString prefers
     * them over the provider's last known fix.
     */
    String latitude, longitude, headerText;
    String mediaPath;
    String draftText;

    /**
     * Registered in onCreateView for the "MessengerConnectionSuccessful" action and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver connectionReceiver = new ChatConnectionReceiver(this);

    final ServiceConnection serviceConnection = new ChatServiceConnection(this);


    /**
     * Set to "media", "vcard" or "location" by the attach paths in this class.
     */
    String attachmentType;
    Spanned draftSpanned;
    Handler handler = new Handler();

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw Loader result is cast to Cursor and routed by loader id to the contact adapter.
        swapContactCursor(loader, (Cursor) data);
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
    public void onPause(){
        super.onPause();

        // Android throws IllegalArgumentException when unbinding a connection that is not bound,
        // so the flag guards the call.
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }

        aggregatorClient = null;
        messengerService = null;
        messengerConnection = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // photoAdapter is created in onActivityCreated and is shared with the contact adapter.
        photoAdapter.quit();
        // If onCreateView returned early, the receiver was never registered and unregisterReceiver
        // throws; the empty catch absorbs that.
        try {
            getActivity().unregisterReceiver(connectionReceiver);
        } catch (Exception e) {

        }
        // The cursor is null when runQuery never ran; the catch absorbs the resulting exception.
        try {
            cursor.close();
        } catch (Exception e) {

        }
        // Removes the updates requested in startLocationUpdates; without this the manager would
        // keep calling this fragment after it is destroyed.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Read again on each resume so a changed preference affects captureVideo's choice of
        // camera.
        frontCameraSetting = prefs.getString("tana_frontcameravideo", "");

        Log.d("quick chat", "onresume");

        if (!serviceBound) {
            // BIND_AUTO_CREATE creates the service if it is not running; the matching unbind
            // happens in onPause.
            getActivity().bindService(serviceIntent, serviceConnection, getActivity().BIND_AUTO_CREATE);
            serviceBound = true;
        }


        // Reads the launch intent of the hosting activity; "actiontype", "id" and "address" go to
        // loadComposeMessage, which posts the work to the sender thread.
        Bundle displayBundle = getActivity().getIntent().getExtras();


        // Any exception while reading the extras is ignored, so malformed extras leave the screen
        // empty instead of crashing.
        if ((displayBundle != null) && (!extrasHandled)) {
            try {
                String actionType = displayBundle.getString("actiontype");


                String jid = displayBundle.getString("id");
                String name = displayBundle.getString("address");


                loadComposeMessage(jid, name, actionType);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Avatar loader with a blank square placeholder; onDestroy quits it.
        photoAdapter = new AvatarLoader(getActivity(), getResources().getDrawable(R.drawable.picture_blank_square));

        // The adapter starts with no cursor. The loader supplies the full list, and typed text
        // brings filtered cursors through runQuery, because this fragment is the adapter's filter
        // query provider.
        contactAdapter = new ChatCursorAdapter(getActivity(), null, photoAdapter, R.layout.contact_item, new String[]{"name"}, new int[]{R.id.ContactName});
        contactAdapter.setFilterQueryProvider(this);
        // Suggestions appear only once four characters are typed.
        recipientView.setThreshold(4);
        recipientView.allowDuplicates(false);


        recipientView.setTokenClickStyle(com.tokenautocomplete.TokenCompleteTextView.TokenClickStyle.Delete);
        // recipientView was assigned in onCreateView, so this callback depends on onCreateView
        // having returned a layout.
        recipientView.setAdapter(contactAdapter);


        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(68254023, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        LinearLayout form = null;
        if (container == null) {
            // We're not being shown in this configuration, so return null.  Remember
            // that an important part of the fragment lifecycle is that it should not
            // clean up its state or tear down the UI when it is not being shown.
            return null;
        }

        form = (LinearLayout) inflater.inflate(R.layout.chatcompose, container, false);

        // Location updates start together with the view and stop in onDestroy.
        startLocationUpdates();

        TextView dialogTitle = (TextView) form.findViewById(R.id.dialog_title);
        dialogTitle.setText("New Chat");


        cursor = null;


        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        getActivity().registerReceiver(connectionReceiver, new IntentFilter("MessengerConnectionSuccessful"), Context.RECEIVER_NOT_EXPORTED);
        uiHandler = new Handler();

        // The sender thread is started here; sendMessage and loadComposeMessage post to its
        // handler, so both require this step to have run.
        sendThread = new MessageSenderThread(this);
        sendThread.start();


        Context appContext = getActivity().getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        frontCameraSetting = prefs.getString("tana_frontcameravideo", "");

        // Credentials come from the default preferences and are empty strings when they are
        // absent.
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");


        messageInput = (EditText) form.findViewById(R.id.editText2);
        attachmentPreview = (ImageWindow) form.findViewById(R.id.imagefile1);
        messageInput.requestFocus();


        recipientView = (ContactsCompletionView) form.findViewById(R.id.MultiAutoCompleteTextView1);


        ImageButton b1 = (ImageButton) form.findViewById(R.id.imageButton1);
        // Each listener receives this fragment so it can call back into the attach, send and
        // picker methods below.
        b1.setOnClickListener(new ContactPickerClickListener(this));

        ImageView imageButton = (ImageView) form.findViewById(R.id.button2);
        imageButton.setOnClickListener(new SendClickListener(this));

        attachmentPreview.setOnCloseListener(new AttachmentCloseListener(this));

        ImageView smileButton = (ImageView) form.findViewById(R.id.imageView1);
        smileButton.setOnClickListener(new ImageClickListener(this));

        ImageView attachButton = (ImageView) form.findViewById(R.id.attach);
        attachButton.setOnClickListener(new AttachOptionsListener(this));


        return form;
    }


    /**
     * Each request code matches the starter that sends it: 1014 smiley, 5267 gallery image, 6743
     * camera photo, 3141 sound recording, 9843 system video, 7567 in-app camera video, 2431
     * contact, 7431 document, 424 recipient pick. Results other than RESULT_OK are ignored, but a
     * cancelled camera photo's empty media entry is deleted.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        FragmentActivity activity = getActivity();

        // Only successful results are processed; the else branch deletes only a cancelled camera
        // photo's media row.
        if (resultCode == activity.RESULT_OK) {

            if (requestCode == 1014) {

                EditText smileyMessageEdit = (EditText) getView().findViewById(R.id.editText2);
                Editable existingText = smileyMessageEdit.getText();
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The extra is a drawable resource id; getInt returns 0 when the key is
                    // missing.
                    Integer resultCodeString = extras.getInt("smiley");

                    SpannableStringBuilder smileyBuilder = new SpannableStringBuilder();
                    SmileyImageGetter g = new SmileyImageGetter(this, resultCodeString);


                    // Html.fromHtml calls the image getter for the img tag to obtain the drawable,
                    // so the span's image comes from the getter, which was given the resource id.
                    Spanned spanned = Html.fromHtml("<img src='" + getResources().getDrawable(resultCodeString) + "'/>", g, null);


                    smileyBuilder.append(existingText);
                    // The smiley is inserted at the cursor unless the text is empty or the cursor
                    // is at the end. For example, "hi there" with the cursor at 2 becomes "hi☺
                    // there", while a cursor at 8 appends; either way the cursor then moves to the
                    // end.
                    if (smileyBuilder.length() != 0 && smileyMessageEdit.getSelectionStart() != smileyMessageEdit.length()) {
                        smileyBuilder.insert(smileyMessageEdit.getSelectionStart(), spanned);
                    } else {
                        smileyBuilder.append(spanned);
                    }

                    smileyMessageEdit.setText(smileyBuilder);
                    smileyMessageEdit.setSelection(smileyMessageEdit.length());
                }
            } else if (requestCode == 5267) {

                Uri imageUri = data.getData();

                if (imageUri != null) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA,
                            MediaStore.Images.ImageColumns.MIME_TYPE};


                    Cursor cursor = null;
                    // The query's path and MIME type are read, but a failed query is ignored and
                    // the attachment is still recorded from the URI.
                    try {
                        cursor = getActivity().getApplicationContext().getContentResolver().query(
                                imageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        final String picturePath = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndex(filePathColumn[1]);
                        final String mimeType = cursor.getString(columnIndex);
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }


                    // The preview shows the picked image, and the attachment is recorded as media
                    // with its content URI.
                    attachmentPreview.getImageView().setImageURI(imageUri);
                    hasAttachment = true;
                    attachmentType = "media";
                    attachmentUri = imageUri;
                    attachmentPreview.setVisibility(View.VISIBLE);

                }
            } else if (requestCode == 6743) {

                // The camera writes to cameraUri and may return no data, or data without a URI.
                Uri imageUri = data != null && data.getData() != null ? data.getData() : cameraUri;

                if (imageUri != null) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA,
                            MediaStore.Images.ImageColumns.MIME_TYPE};


                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getApplicationContext().getContentResolver().query(
                                imageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        final String picturePath = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndex(filePathColumn[1]);
                        final String mimeType = cursor.getString(columnIndex);
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    attachmentPreview.getImageView().setImageURI(imageUri);
                    hasAttachment = true;
                    attachmentType = "media";
                    attachmentUri = imageUri;
                    attachmentPreview.setVisibility(View.VISIBLE);

                }
            } else if (requestCode == 3141) {

                // The sound recorder's result URI is recorded as a media attachment in the same
                // way as an image.
                Uri imageUri = data.getData();

                if (imageUri != null) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA,
                            MediaStore.Images.ImageColumns.MIME_TYPE};


                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getApplicationContext().getContentResolver().query(
                                imageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        final String picturePath = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndex(filePathColumn[1]);
                        final String mimeType = cursor.getString(columnIndex);
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    attachmentPreview.getImageView().setImageURI(imageUri);
                    hasAttachment = true;
                    attachmentType = "media";
                    attachmentUri = imageUri;
                    attachmentPreview.setVisibility(View.VISIBLE);

                }

            } else if (requestCode == 9843) {

                // The system camera's video URI is recorded as a media attachment.
                Uri imageUri = data.getData();

                if (imageUri != null) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA,
                            MediaStore.Images.ImageColumns.MIME_TYPE};


                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getApplicationContext().getContentResolver().query(
                                imageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        final String picturePath = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndex(filePathColumn[1]);
                        final String mimeType = cursor.getString(columnIndex);
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }


                    attachmentPreview.getImageView().setImageURI(imageUri);
                    hasAttachment = true;
                    attachmentType = "media";
                    attachmentUri = imageUri;
                    attachmentPreview.setVisibility(View.VISIBLE);

                }
            } else if (requestCode == 7567) {

                Bundle tanaExtras = data.getExtras();
                if (tanaExtras != null) {
                    // The in-app camera returns a file path and its MIME type as extras; the path
                    // is turned into a file URI for the attachment.
                    String tanaFile = tanaExtras.getString("tanafile");
                    String tanaFileMime = tanaExtras.getString("tanafilemime");
                    Uri tanaUri = Uri.fromFile(new File(tanaFile));

                    if (tanaUri != null) {
                        Bitmap thumbnail;
                        try {
                            // A micro-size thumbnail is built from the video; if building it
                            // throws, a generic video icon is shown instead.
                            thumbnail = ThumbnailUtils.createVideoThumbnail(tanaUri.toString(),
                                    MediaStore.Images.Thumbnails.MICRO_KIND);
                            BitmapDrawable bmpDrawable = new BitmapDrawable(getActivity().getResources(), thumbnail);
                            attachmentPreview.getImageView().setImageDrawable(bmpDrawable);
                        } catch (Exception e) {
                            attachmentPreview.getImageView().setImageResource(R.drawable.tanavideoicon);
                        }

                        hasAttachment = true;
                        attachmentType = "media";
                        attachmentUri = tanaUri;
                        attachmentPreview.setVisibility(View.VISIBLE);

                    }
                }

            } else if (requestCode == 2431) {

                Cursor cursor = null;
                try {
                    // The picked phone row's id is the last path segment of the result URI; any
                    // failure, including null data, is silently ignored.
                    Uri contactData = data.getData();

                    String id = contactData.getLastPathSegment();

                    attachContact(id);
                } catch (Exception e) {
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            } else if (requestCode == 7431) {

                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // Documents get a fixed icon as the preview background, and their URI is
                    // stored as a media attachment.
                    attachmentPreview.getImageView().setBackgroundResource(R.drawable.tanaattachmenticon);
                    hasAttachment = true;
                    attachmentType = "media";
                    attachmentUri = imageUri;
                    attachmentPreview.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 424) {
                try {
                    Bundle extras = data.getExtras();
                    String contactNo = "";
                    String recipientName = "";

                    if (extras != null) {
                        // The recipient picker returns "address" and "name"; they become a token,
                        // and the field was set in onActivityCreated to reject duplicate tokens.
                        contactNo = extras.getString("address");
                        recipientName = extras.getString("name");
                        ContactToken contact = new ContactToken(recipientName, contactNo, null, null);
                        ((ContactsCompletionView) getView().findViewById(R.id.MultiAutoCompleteTextView1)).addObject(contact);
                    }
                } catch (Exception e) {

                }
            }
        } else if (requestCode == 6743 && cameraUri != null) {
            activity.getContentResolver().delete(cameraUri, null, null);
        }
    }

    final void openSmileyPicker() {
        Intent smiIntent;
        smiIntent = new Intent(getActivity().getApplicationContext(), Tana_smileyActivity.class);
        // The chosen smiley comes back in onActivityResult under request code 1014.
        startActivityForResult(smiIntent, 1014);
    }

    /**
     * Walks every ImageSpan in the message. For each span it looks for the emoji entry whose
     * drawable has the same bitmap and puts that entry's key text in place of the span's range in
     * chatBuilder. It returns false on every path; callers read the converted text from
     * chatBuilder. After the first swap, positions come from chatBuilder, so later spans are found
     * after earlier text changed length. For example, "a" + image + "b" with key ":)" becomes
     * "a:)b".
     */
    public boolean replaceSmileys(Spanned spanned) {
        SmileySpanner sman = new SmileySpanner();
        LinkedHashMap<String, Integer> emojis = sman.getEmojiMap();
        Spanned currentSpanned = spanned;
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        chatBuilder.clear();
        chatBuilder.append(spanned);

        // Swap each smiley image back to its text code
        for (int i = 0; i < spans.length; i++) {
            for (Map.Entry<String, Integer> entry : emojis.entrySet()) {
                // A fresh span is built for each map entry, and the first bitmap match wins
                // through the break; spans that match no entry stay in chatBuilder as they were.
                ImageSpan base = new ImageSpan(getResources().getDrawable(entry.getValue()));
                if (sman.areSameBitmap(base, spans[i])) {
                    String replacement = entry.getKey();
                    int start = currentSpanned.getSpanStart(spans[i]);
                    int end = currentSpanned.getSpanEnd(spans[i]);
                    // The span's range is emptied and the key is inserted at its start, which
                    // changes the length by the key length minus the span length.
                    chatBuilder.replace(start, end, "");
                    chatBuilder.insert(start, replacement);
                    currentSpanned = chatBuilder;
                    break;
                }
            }
        }
        return false;
    }


    @Override
    public Cursor runQuery(CharSequence constraint) {

        // An empty or null constraint lists every contact sorted by name; a failed query leaves
        // the cursor field as it was and returns it.
        if ((constraint == null) || (constraint.length() == 0)) {
            // query all people
            try {
                cursor = getActivity().getContentResolver().query(AggregatorContentProvider.contactListUri, null, null, null, "name ASC");
            } catch (Exception e) {

            }
        } else {
            // filter people using constraint
            String searchString = constraint.toString().concat("%");
            cursor = getActivity().getContentResolver().query(AggregatorContentProvider.contactListUri,
                    null,
                    "name like ? or jid like ? ",
                    new String[]{searchString, searchString},
                    "name ASC");

        }
        return cursor;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        Loader<Cursor> loader = null;
        // Only id 68254023 gets a CursorLoader over the whole contact list; any other id yields
        // null.
        switch (loaderID) {
            case 68254023:
                loader = new CursorLoader(getActivity(),
                        AggregatorContentProvider.contactListUri, null, null, null, "name ASC");
                break;
        }
        return loader;
    }


    public void swapContactCursor(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 68254023:
                try {
                    // swapCursor hands back the old cursor without closing it; the loader owns and
                    // closes the cursors it delivers.
                    contactAdapter.swapCursor(data);
                } catch (Exception e) {

                }
        }


    }

    @Override
    public void onLoaderReset(Loader loader) {
        switch (loader.getId()) {
            case 68254023:
                try {
                    // Dropping the cursor on reset keeps the adapter from touching a cursor the
                    // loader is about to close.
                    contactAdapter.swapCursor(null);
                } catch (Exception e) {

                }
        }

    }

    public void showAttachDialog() {

        String[] items = new String[]{
                "Photo",
                "Video Message",
                "Voice Message",
                "Directions",
                "Contact",
                "Document"};

        // MaterialDialog passes the chosen position and text to AttachDialogCallback, so
        // reordering the items changes what each position means to it.
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                .title("Attach")
                .titleColorRes(R.color.primarycolor)
                .items(items)
                .itemsCallback(new AttachDialogCallback(this));

        dialog.show();
    }

    /**
     * Appends a number from 0 to 99999 drawn from a Random seeded with the current time in
     * milliseconds, so calls with the same millisecond get the same number. For example, "alice"
     * with a draw of 4821 gives "alice4821". Calls are synchronized on the fragment.
     */
    public synchronized String makeUniqueId(String from) {
        Time now = new Time();
        now.setToNow();
        Random r = new Random(now.toMillis(false));
        int randomNumber = r.nextInt(100000);

        return from.concat(String.valueOf(randomNumber));
    }

    public void clearMessage() {

        // Setting null text leaves the field empty.
        messageInput.setText(null);
    }

    public String getRecipients() {
        // Starts from the field's raw text with ",," removed and trimmed, or null when that is
        // empty.
        String result = recipientView.getText().toString().replace(",,", "").trim();
        if (TextUtils.isEmpty(result))
            result = null;

        java.util.List<Object> recipientObjects = recipientView.getObjects();

        int objCount = recipientObjects.size();

        // Appends each token's address with all spaces removed, comma-separated. For example,
        // empty raw text with addresses "a@x" and "b @y" gives "a@x,b@y", while raw text "bob"
        // with one token "a@x" gives "bob,a@x".
        for (int i = 0; i < objCount; i++) {
            Object element = recipientObjects.get(i);

            String address = null;
            if (element instanceof ContactToken) {
                address = ((ContactToken) element).getAddress();
            } else {
                // Objects that are not tokens must be Strings; any other type would throw
                // ClassCastException here.
                address = (String) element;
            }
            if (address != null) {
                address = address.trim().replace(" ", "");
                if (!TextUtils.isEmpty(result)) {
                    result += ",";
                } else {
                    result = "";
                }
                result += address;
            }
        }


        return result;
    }


    /**
     * Static bridge to sendMessage, left from compiled code; sendMessage is package-private, and
     * nothing calls this.
     */
    static void access$7000(chatcompose_fragment fragment, Spannable input) {
        fragment.sendMessage(input);
    }

    void sendMessage(Spannable input) {

        // A recipient is required; without one only a toast is shown and nothing is queued.
        String recipients = getRecipients();


        if (!TextUtils.isEmpty(recipients)) {
            replaceSmileys(input);
            // The converted text is copied out as a plain String before posting, so later refills
            // of chatBuilder cannot change the queued message.
            String spannedMessage = chatBuilder.toString();
            SendRunnable sendRunnable = new SendRunnable(this, recipients, spannedMessage);
            // Posting at the front makes this send run before any work already waiting on the
            // sender thread.
            sendThread.handler.postAtFrontOfQueue(sendRunnable);
        } else {
            Toast.makeText(getActivity(), "Please enter a valid recipient to send chat", Toast.LENGTH_SHORT).show();
        }


    }

    protected void pickImage() {

        try {
            Intent i = createImagePickIntent();
            // If no activity handles the pick intent, startActivityForResult throws and the catch
            // shows a toast.
            startActivityForResult(i, 5267);
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();

        }
    }

    public static Intent createImagePickIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
        i.setType("image/*");
        // aspectX and aspectY ask pickers that honour them for a square 1:1 crop.
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);

        return i;
    }

    final void showSendPhotoDialog() {
        // The items come from the send_photo_items array, and ChatDialogCallback handles the
        // choice.
        new MaterialDialog.Builder(getActivity()).items(R.array.send_photo_items)
                .itemsCallback(new ChatDialogCallback(this)).show();

    }

    protected void captureImage() {

        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an output target the camera returns only a thumbnail, and no photo URI.
            cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // cameraUri stays in the field so onActivityResult can use it as a fallback or delete
            // it after a cancel; an insert or start failure shows a toast.
            startActivityForResult(cameraIntent, 6743);
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();

        }
    }

    protected void captureVideo() {
        Intent i;
        try {
            // The in-app camera is used when the API level is at least 9, the device has a front
            // camera and the preference is not "no", compared without regard to case; the default
            // "" counts as yes.
            if ((Build.VERSION.SDK_INT >= 9) && (getActivity().getApplicationContext().
                    getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) && (!frontCameraSetting.equalsIgnoreCase("no"))) {
                i = new Intent(getActivity().getApplicationContext(), TanaCamera.class);
                startActivityForResult(i, 7567);
            } else {
                i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // The system recorder gets a front-facing camera hint, quality 0, which is the low
                // setting, and a 60-second limit.
                i.putExtra("android.intent.extras.CAMERA_FACING", 1);
                i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                startActivityForResult(i, 9843);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();

        }
    }

    protected void recordAudio() {
        try {

            Intent i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            // Asks the sound recorder for at most 60 seconds; if no recorder exists, a toast is
            // shown.
            i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            startActivityForResult(i, 3141);

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Takes a Phone data row id and collects the display name, the first phone number and the
     * contact ids. It then takes an email from the first contact id that has one, and a postal
     * address from the first contact id whose first address row is non-empty. Only when a name was
     * found does it put card text into the message field and mark a vcard attachment. Any
     * exception discards the whole attempt silently.
     */
    public void attachContact(String lastSegment) {

        String contactName;
        String contactEmail;
        String contactAddress;
        String phoneNumbers;
        String contactID;
        int count;
        Cursor c;
        phoneNumbers = "";
        contactEmail = "";
        contactName = "";
        contactAddress = "";
        List<String> ContactIDs = new ArrayList<String>();
        try {
            c = getActivity().getApplicationContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone._ID + " = ? ",
                    new String[]{lastSegment}, null);


            int contactNumber = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int contactDisplayName = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int contactID_Column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            if (c.moveToFirst()) {
                count = c.getCount();
                // Name and number come from the first row that supplies them, and later rows only
                // add contact ids.
                for (int i = 0; i < count; i++) {
                    ContactIDs.add(c.getString(contactID_Column));
                    if (contactName.equalsIgnoreCase("")) {
                        contactName = c.getString(contactDisplayName);
                    }
                    if (phoneNumbers.equalsIgnoreCase("")) {
                        phoneNumbers = c.getString(contactNumber);
                    }
                    c.moveToNext();
                }
            }

            count = ContactIDs.size();
            for (int x = 0; x < count; x++) {
                Cursor c2 = getActivity().getApplicationContext().getContentResolver().query(
                        Data.CONTENT_URI,
                        new String[]{
                                Email.DATA,
                                Email.TYPE},

                        Data.MIMETYPE + "='" + Email.CONTENT_ITEM_TYPE + "'" + " and " + Phone.CONTACT_ID + " = " + "'" + ContactIDs.get(x) + "'",
                        null,
                        null);

                int emailEmail = c2.getColumnIndex(Email.DATA);
                if (c2.moveToFirst()) {
                    int emailCount = c2.getCount();
                    for (int i = 0; i < emailCount; i++) {
                        String email = c2.getString(emailEmail);

                        // An empty row keeps the email found so far
                        if (!email.equalsIgnoreCase("")) {
                            contactEmail = email;
                        }
                        c2.moveToNext();


                    }
                }
                // Stops at the first contact id that produced an email.
                if (!contactEmail.equalsIgnoreCase("")) {
                    break;
                }
            }

            count = ContactIDs.size();
            for (int x = 0; x < count; x++) {
                c = getActivity().getApplicationContext().getContentResolver().query(
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + "'" + ContactIDs.get(x) + "'",
                        null,
                        null
                );
                int contactLocationText = c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);

                if (c.moveToFirst()) {
                    // Only the first postal row of each contact id is read.
                    contactAddress = c.getString(contactLocationText);
                }
                if (!contactAddress.equalsIgnoreCase("")) {
                    break;
                }
            }


            c.close();

            // Spaces are stripped; for example, removeDuplicates("555 1234") returns "5551234".
            String contactNo = removeDuplicates(phoneNumbers);
            String contactEmails = removeDuplicates(contactEmail);

            if (!contactName.equalsIgnoreCase("")) {

                // Name, phone, email and address are joined into one string, with a fixed marker
                // string before each section label.
                String contactVcard = "Contact VCARD: " + contactName;
                contactVcard += "v12tana12vPhone:" + contactNo;
                contactVcard += "v12tana12vEmail:" + contactEmails;
                contactVcard += "v12tana12vAddress:" + contactAddress;
                attachmentPreview.getImageView().setImageResource(R.drawable.tanacontacticon);
                attachmentPreview.setVisibility(View.VISIBLE);
                hasAttachment = true;
                attachmentType = "vcard";
                attachmentUri = null;

                // The card text replaces the typed message, and the input is hidden so the user
                // cannot edit the card.
                messageInput.setText(contactVcard);
                messageInput.setVisibility(View.GONE);


            }
        } catch (Exception e) {

        }

    }

    /**
     * Splits on commas, keeps the first occurrence of each piece in order, then strips the set's
     * brackets and every space. For example, "a, b,a" gives "a,b"; but "a, a" gives "a,a", because
     * " a" and "a" differ before spaces are removed.
     */
    public String removeDuplicates(String text) {
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<String>(Arrays.asList(text.split(",")));
        String st2 = linkedHashSet.toString().replaceAll("(^\\[|\\]$)", "").replace(" ", "");
        return st2;
    }


    final void confirmRemoveAttachment() {
        // ChatDialogAdapter receives the Yes and No choice.
        new MaterialDialog.Builder(getActivity())
                .content("Remove Attachment ?")
                .positiveText("Yes")
                .negativeText("No")
                .callback(new ChatDialogAdapter(this)).show();

    }

    /**
     * Prefers the coordinates from the latest update and falls back to the provider's last known
     * fix. For example, latitude "51.5" and longitude "-0.12" give "51.5,-0.12". On success it
     * marks a location attachment and shows its icon; otherwise it shows an unavailable dialog and
     * returns null.
     */
    final String getLocationString() {
        String locationString = null;

        Location location = locationManager.getLastKnownLocation(bestProvider);

        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            locationString = latitude;
            locationString = locationString.concat(",").concat(longitude);
        } else if (location != null) {
            locationString = String.valueOf(location.getLatitude());
            locationString = locationString.concat(",").concat(String.valueOf(location.getLongitude()));
        }
        if (!TextUtils.isEmpty(locationString)) {


            attachmentPreview.getImageView().setImageResource(R.drawable.tanalocationicon);
            attachmentPreview.setVisibility(View.VISIBLE);
            hasAttachment = true;
            attachmentType = "location";
            attachmentUri = null;

        } else {
            new MaterialDialog.Builder(getActivity())
                    .content("Location Service currently unavailable. Please try again later")
                    .positiveText("Ok")
                    .show();

        }

        return locationString;

    }

    private void startLocationUpdates() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // An empty Criteria with enabledOnly false picks a provider even if that provider is
        // disabled.
        bestProvider = locationManager.getBestProvider(criteria, false);
        // The returned fix is discarded here; getLocationString asks again when it needs one.
        locationManager.getLastKnownLocation(bestProvider);

        // 30 second min interval, and 5 meters
        locationManager.requestLocationUpdates(bestProvider,
                30000, 5, this);
    }


    @Override
    public void onLocationChanged(Location location) {
        try {
            // Stored as strings so getLocationString can join them directly.
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        } catch (Exception e) {

        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void loadComposeMessage(String jid, String name, String actionType) {

        // Queued at the front of the sender thread's queue like a send, so this requires
        // sendThread from onCreateView.
        ComposeMessageLoader sendRunnable = new ComposeMessageLoader(this, jid, actionType, name);
        sendThread.handler.postAtFrontOfQueue(sendRunnable);

    }

}
