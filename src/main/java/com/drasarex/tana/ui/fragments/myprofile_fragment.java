/*
 * Lets the signed-in user edit their profile and avatar. onCreateView wires the inputs, registers
 * a receiver for the "MessengerConnectionSuccessful" broadcast, starts ProfileLoadThread (which
 * reports through ProfileLoadHandler under a progress dialog) and binds the aggregator management
 * service through the application context; onDestroy undoes the registration and the binding. An
 * avatar either goes camera (request 0), then crop (request 1), or comes from the picker (request
 * 1). Either way it ends in selectedAvatarUri and the avatar button image, which uploadAvatar
 * later compresses and sends. saveSipProfile writes the SIP account for given credentials,
 * inserting or updating the stored row.
 */
package com.drasarex.tana.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.csipsimple.api.SipProfile;
import com.csipsimple.api.SipUri;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.csipsimple.db.TanaVoiceDBProvider;
import com.drasarex.project.beem.providers.AvatarProvider;
import com.drasarex.project.beem.service.BeemService;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.groups.RequestQueue;
import com.drasarex.tana.ui.GeneralFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.json.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;

public class myprofile_fragment extends Fragment {
    /**
     * Columns read from the SIP account table when saveSipProfile looks for an existing account.
     */
    private static final String[] profileProjection = new String[]{"id", "acc_id", "reg_uri", "proxy", "default_uri_scheme", "display_name", "wizard"};
    /**
     * Explicit-component intent, filled in by the static block, used to bind the aggregator
     * management service.
     */
    static final Intent aggregatorServiceIntent = new Intent();
    static final String logTag = myprofile_fragment.class.getSimpleName();
    private static final File cameraDir = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/DCIM/Camera").toString());
    /**
     * The crop and pick intents ask for their output here. onActivityResult falls back to this URI
     * when a request-1 result carries no data URI.
     */
    private static final Uri avatarUri = Uri.parse(new StringBuilder(String.valueOf(AvatarProvider.CONTENT_URI)).append("/my_avatar").toString());
    EditText zipInput;
    Spinner countrySpinner;
    CheckBox newsletterCheck;
    Toast updatingToast;
    Button saveButton;
    Toast passwordMismatchToast;
    boolean passwordChanged;
    TextView avatarLabel;
    ImageButton avatarButton;
    /**
     * Set by onActivityResult for request 1. While non-null, uploadAvatar sends the avatar and
     * onCreateView skips the server load.
     */
    Uri selectedAvatarUri;
    private SharedPreferences preferences;
    AggregatorFacade aggregatorConnection;
    /**
     * Guards bindService and unbindService so the connection is bound at most once and is only
     * unbound when it is bound.
     */
    boolean serviceBound;
    VCard vCard;
    BeemService xmppService;
    private Toolbar toolbar;
    String username;
    String sessionToken;
    String password;
    String dialogMessage;
    String dialogTitle;
    String pendingAvatarKey;
    LinearLayout rootLayout;
    /**
     * Holds the MediaStore row inserted by takePhoto; it is replaced by the result's data URI if
     * the camera returns one.
     */
    Uri cameraUri;
    private TanaApplication application;
    TextView phoneInput;
    EditText nameInput;
    EditText emailInput;
    EditText passwordDisplay;
    EditText passwordInput;
    EditText street1Input;
    EditText street2Input;
    EditText suburbInput;
    EditText cityInput;
    EditText stateInput;

    final ServiceConnection aggregatorServiceConnection;
    private final View.OnClickListener clickListener;
    public String marketId;
    final List<UserProfile> profileList;
    ArrayList<HashMap<String, String>> results;
    private BroadcastReceiver receiver;
    /**
     * True from registerReceiver in onCreateView until unregisterReceiver in onDestroy. It keeps
     * onDestroy from unregistering a receiver that was never registered, as when onCreateView
     * returned early.
     */
    private boolean receiverRegistered;
    
    static {
        aggregatorServiceIntent.setComponent(new ComponentName("com.drasarex.tana", "com.drasarex.tana.aggregator.service.AggregatorManagementService"));
        aggregatorServiceIntent.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");
    }
    
    public myprofile_fragment()
    {
        super();
        // Each helper gets this fragment so it can reach the fields. They are built once per
        // instance and reused across view recreations.
        aggregatorServiceConnection = new MessengerServiceConnection(this);
        clickListener = new ProfileClickListener(this);
        marketId = "android";
        profileList = new ArrayList<>();
        results = new ArrayList<HashMap<String, String>>();
        receiver = new MessengerConnectionReceiver(this);
    }
    
    /**
     * dialogMessage and dialogTitle must be set before the call. Id 1 uses ProfileDialogCallback,
     * id 2 uses NoOpDialogCallback, and any other id shows nothing.
     */
    protected void showDialog(int v)
    {
        switch(v) {
            case 1: {
                new MaterialDialog.Builder(getActivity())
                        .content(this.dialogMessage)
                        .positiveText("Ok")
                        .title(this.dialogTitle)
                        .callback(new ProfileDialogCallback(this))
                        .show();
                break;
            }
            default: {
                if(v == 2) {
                    new MaterialDialog.Builder(this.getActivity())
                            .content(this.dialogMessage)
                            .positiveText("Ok")
                            .title(this.dialogTitle)
                            .callback(new NoOpDialogCallback(this))
                            .show();
                }

                break;
            }
        }
    }

    /**
     * Sends the JSON text as a single form field named "message" and parses the reply body as a
     * JSON object. execute() blocks, so call this off the main thread. It returns null on a
     * non-2xx response and on any exception, such as the 4-second connect timeout or a body that
     * is not valid JSON, so callers must check for null.
     */
    public JSONObject postJson(String url, JSONObject jsonObjSend) {
        try {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(4, TimeUnit.SECONDS);

            RequestBody body = new FormEncodingBuilder()

                    .add("message", jsonObjSend.toString())
                    .build();
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url)
                    .header("Content-type", "application/json; charset=iso-8859-1")
                    .post(body).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();

                JSONObject jsonObj = new JSONObject(result);
                return jsonObj;

            }
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // With no container there is no view to build. Returning here also skips receiver
        // registration and service binding, which onDestroy tolerates through its flags.
        if (container == null) {
            return null;
        }

        rootLayout = (LinearLayout)inflater.inflate(R.layout.myprofile, container, false);

        toolbar = (Toolbar)rootLayout.findViewById(R.id.toolbar);

        if(toolbar != null){
            ((GeneralFragmentActivity)this.getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(this.getActivity().getResources().getColor(R.color.white));
            toolbar.setTitle(this.getActivity().getString(R.string.ManageProfile));
        }


        passwordDisplay = (EditText)rootLayout.findViewById(R.id.editText12);
        nameInput = (EditText)rootLayout.findViewById(R.id.editText1);
        emailInput = (EditText)rootLayout.findViewById(R.id.editText11);
        phoneInput = (TextView)rootLayout.findViewById(R.id.textphone);
        passwordInput = (EditText)rootLayout.findViewById(R.id.editText2);
        street1Input = (EditText)rootLayout.findViewById(R.id.editText3);
        street2Input = (EditText)rootLayout.findViewById(R.id.editText4);
        suburbInput = (EditText)rootLayout.findViewById(R.id.editText5);
        cityInput = (EditText)rootLayout.findViewById(R.id.editText6);
        stateInput = (EditText)rootLayout.findViewById(R.id.editText7);
        zipInput = (EditText)rootLayout.findViewById(R.id.editText8);
        newsletterCheck = (CheckBox)rootLayout.findViewById(R.id.checkBox1);
        countrySpinner = (Spinner)rootLayout.findViewById(R.id.spinner1);

        String[] listarray = getResources().getStringArray(R.array.country);

        // The adapter is filled from R.array.country and later passed to ProfileLoadHandler as
        // well as set on the spinner.
        ArrayAdapter adapterIng = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item);
        adapterIng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int j=0;j<listarray.length;j++) {
            adapterIng.add(listarray[j].toString());
        }

        countrySpinner.setAdapter(adapterIng);

        saveButton = (Button)rootLayout.findViewById(R.id.ChangeStatusOk);
        saveButton.setOnClickListener(clickListener);

        try {

            application = (TanaApplication) getActivity().getApplication();

        } catch (Exception e) {

        }

        avatarLabel = (TextView)rootLayout.findViewById(R.id.avatarButtontext);
        avatarButton = (ImageButton)rootLayout.findViewById(R.id.avatarButton);
        avatarButton.setOnClickListener(clickListener);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        // Must be undone in onDestroy, which checks receiverRegistered before unregistering.
        getActivity().registerReceiver(receiver, new IntentFilter("MessengerConnectionSuccessful"), Context.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
        passwordMismatchToast = Toast.makeText(getActivity().getApplicationContext(),
                "Password & Confirm Password do not match. Password will not be changed!", Toast.LENGTH_LONG);

        updatingToast = Toast.makeText(getActivity(), "Updating Profile", Toast.LENGTH_LONG);

        // The server load and its progress dialog run only when no avatar capture or pick is
        // pending. A view rebuilt during the camera, crop or picker flow therefore does not start
        // a new load.
        if (selectedAvatarUri == null && cameraUri == null) {
            MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                    .content("communicating with server...")
                    .progress(true, 0)
                    .autoDismiss(false)
                    .show();

            // ProfileLoadThread reports through loadHandler, which holds the progress dialog and
            // the country adapter. Because of autoDismiss(false), the dialog stays up until code
            // dismisses it.
            ProfileLoadHandler loadHandler = new ProfileLoadHandler(this, progressDialog, adapterIng);
            new ProfileLoadThread(this, loadHandler).start();
        }

        if(!serviceBound) {
            // Binds through the application context with flag 1 (BIND_AUTO_CREATE), so the binding
            // is not tied to the activity. onDestroy must unbind through that same application
            // context.
            getActivity().getApplicationContext().bindService(aggregatorServiceIntent, aggregatorServiceConnection, 1);
            serviceBound = true;
        }

        return rootLayout;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        sessionToken = null;

        if(serviceBound) {
            getActivity().getApplicationContext().unbindService(aggregatorServiceConnection);
            serviceBound = false;
        }

        aggregatorConnection = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled camera, crop or picker leaves cameraUri
        // and selectedAvatarUri as they were.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data == null ? null : data.getData();

            switch (requestCode) {
                // Request 0 comes from takePhoto. If the camera returns no data URI, cameraUri
                // still holds the MediaStore row inserted there, and the image is sent to crop,
                // whose result comes back as request 1.
                case 0:
                    if (uri != null) {
                        cameraUri = uri;
                    }

                    cropImage(cameraUri);
                    break;
                // Request 1 comes from cropImage or pickImage. Both ask for output at avatarUri,
                // so a result without a data URI means the image was written there.
                case 1:
                    if (uri != null) {
                        selectedAvatarUri = uri;
                    } else {
                        selectedAvatarUri = avatarUri;
                    }

                    Log.d(logTag, "selected avatar uri " + selectedAvatarUri);

                    if (selectedAvatarUri != null) {
                        avatarButton.setImageURI(selectedAvatarUri);
                    }

                    break;
                default:
                    Log.w(logTag, "onActivityResult : invalid request code");
            }
        }
    }

    final void uploadAvatar() {

        // Does nothing until an avatar has been chosen in onActivityResult.
        if (selectedAvatarUri != null) {
            try {
                String jid = username.concat("@taname");

                // Uploads the image the button shows instead of re-reading selectedAvatarUri. The
                // cast needs that drawable to be a BitmapDrawable; anything else throws and is
                // swallowed below.
                Bitmap bitmap = ((BitmapDrawable)avatarButton.getDrawable()).getBitmap();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,  output);

                byte[] avatar = output.toByteArray();

                // The request is queued before sending and marked delivered only after
                // xmppService.setAvatar returns. If setAvatar throws, even because xmppService is
                // still null, the exception is dropped and the request stays undelivered in the
                // queue.
                RequestQueue queue = new RequestQueue(getActivity().getApplicationContext());
                String requestId = queue.enqueueUpdateAvatar(jid, avatar);

                xmppService.setAvatar(jid, avatar);
                queue.markRequestDelivered(requestId);
            } catch (Exception e) {
            }
        }
    }

    final void fetchAvatar() {
        String jid = username.concat("@taname");
        // Loads the avatar asynchronously for the same "@taname" JID that uploadAvatar sends to.
        new AvatarLoadTask(this).execute(new String[]{jid});
    }

    final void showPhotoPicker() {
        FragmentActivity activity = getActivity();
        String[] items = activity.getResources().getStringArray(R.array.pick_photo_items);

        // The dialog lists R.array.pick_photo_items, and ProfileOptionSelectedListener handles the
        // item the user chooses.
        new MaterialDialog.Builder(this.getActivity())
                .title(R.string.select_avatar)
                .titleColorRes(R.color.primarycolor)
                .items(items)
                .itemsCallback(new ProfileOptionSelectedListener(this))
                .show();
    }

    protected void takePhoto() {
        try {
            // The title is "IMG_" plus the current time as yyyyMMdd_HHmmss plus ".jpg", formatted
            // in the default locale.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, new StringBuilder("IMG_").append(timeStamp).append(".jpg").toString());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The URI of the inserted row is stored before launching because onActivityResult
            // falls back to it when the camera returns no data.
            this.cameraUri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraUri);
            startActivityForResult(intent, 0);
        }
        catch(ActivityNotFoundException e) {
            Toast.makeText(this.getActivity(), R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    protected void cropImage(Uri imageUri) {
        try {
            // The result arrives as request code 1, the same as pickImage, so onActivityResult
            // treats cropped and picked images alike.
            startActivityForResult(buildCropIntent(imageUri), 1);
        }
        catch(ActivityNotFoundException e) {
            Log.e(logTag, "Cannot crop image", e);
            Toast.makeText(this.getActivity(), R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for a square crop (aspect 1:1) scaled to 80 by 80 pixels, written to avatarUri through
     * the "output" extra.
     */
    public static Intent buildCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("output", avatarUri);
        return intent;
    }

    protected void pickImage() {
        try {
            startActivityForResult(buildPickIntent(), 1);
        }
        catch(ActivityNotFoundException e) {
            Toast.makeText(this.getActivity(), R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    public static Intent buildPickIntent() {
        // Carries the same crop extras as buildCropIntent on ACTION_GET_CONTENT. A picker that
        // returns its own data URI takes precedence over avatarUri in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("output", avatarUri);
        return intent;
    }

    /**
     * Collects every failed rule into one message instead of stopping at the first. Example: an
     * empty name and the password "a b" give "Name field cannot be empty \n" followed by "Password
     * cannot have blank spaces"; that text is stored in dialogMessage and shown as a toast, and
     * the method returns false. Only passwordInput is checked, not passwordDisplay.
     */
    public boolean validateFields() {
        // Get all text passed by the user
        final String phone = phoneInput.getText().toString();
        final String name = nameInput.getText().toString();
        final String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();

        String message = "";

        if(TextUtils.isEmpty(name)) {
            message = message + "Name field cannot be empty \n";
        }

        if(TextUtils.isEmpty(phone)) {
            message = message + "Phone number cannot be empty";
        }

        // An empty password passes these three checks and is reported only by the emptiness check
        // further down.
        if(password.contains(" ")) {
            message = message + "Password cannot have blank spaces";
        }

        if(password.contains("@")) {
            message = message + "Password cannot have @";
        }

        if(password.contains(".")) {
            message = message + "Password cannot have a . (dot)";
        }


        if(TextUtils.isEmpty(email)) {
            message = message + "Email field cannot be empty \n";
        }

        if(TextUtils.isEmpty(password)) {
            message = message + "Password field cannot be empty \n";
        }

        if(!TextUtils.isEmpty(message)) {
            Context context = getActivity().getApplicationContext();
            dialogMessage = message;
            Toast.makeText(context, this.dialogMessage, Toast.LENGTH_LONG).show();

            return false;
        }
        else {
            return true;
        }
    }

    public SipProfile fillSipProfile(SipProfile profile, String username, String password, String domain) {
        profile.display_name = username.trim();
        // Only the text before the first colon goes into acc_id, while the port stays in reg_uri.
        // A domain without a colon is used whole.
        String[] parts = domain.split(":");
        profile.acc_id = new StringBuilder("<sip:").append(SipUri.encodeUser(username.trim())).append("@").append(parts[0].trim()).append(">").toString();
        String sipDomain = new StringBuilder("sip:").append(domain).toString();
        profile.reg_uri = sipDomain;
        profile.proxies = new String[]{sipDomain};
        profile.realm = "*";
        profile.username = username.trim();
        profile.data = password;
        profile.scheme = "Digest";
        profile.datatype = 0;
        profile.transport = 1;
        return profile;
    }

    final void saveSipProfile(String username, String password, String domain) {
        // The lookup matches the username field read from preferences, not the username argument,
        // so the row found is the one for the stored account.
        Cursor profileCursor = this.getActivity().getApplicationContext().getContentResolver().query(SipProfile.ACCOUNT_URI, profileProjection, "username=?", new String[]{this.username}, null);
        SipProfile existingProfile = null;

        if(profileCursor != null) {
            try {
                if (profileCursor.moveToFirst()) {
                    existingProfile = new SipProfile(profileCursor);
                }
            }
            catch (Exception e) {
            }
            finally {
                profileCursor.close();
            }
        }

        // The id is -1 when no row matched or reading it threw. The id of the profile returned
        // next decides between insert and update below.
        long id = existingProfile != null ? existingProfile.id : -1;
        SipProfile sipProfile = SipProfile.getProfileFromDbId(this.getActivity().getApplicationContext(), id, TanaVoiceDBProvider.ACCOUNT_PROJECTION);
        sipProfile = this.fillSipProfile(sipProfile, username, password, domain);
        sipProfile.wizard = "BASIC";

        // An id of -1 means there is no stored account, so a new row is inserted; otherwise the
        // existing row is updated by its id.
        if(sipProfile.id == -1) {
            this.getActivity().getApplicationContext().getContentResolver().insert(SipProfile.ACCOUNT_URI, sipProfile.getDbContentValues());
        }
        else {
            this.getActivity().getApplicationContext().getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, sipProfile.id), sipProfile.getDbContentValues(), null, null);
        }
    }
}
