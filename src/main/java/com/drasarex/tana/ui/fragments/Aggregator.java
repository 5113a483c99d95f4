/*
 * Runs the main message list screen. A single CursorLoader with the id ALLLOADER reads the
 * aggregator content provider and feeds MessageListAdapter. Filters, searches and launch intents
 * all work by restarting that loader with a Bundle whose "type", "search" and "filterextra" keys
 * onCreateLoader turns into a selection; when no branch matches, it falls back to the unfiltered
 * list. The lifecycle methods gate everything on the stored registration status and credentials.
 * onResume sets up the SIP profile and a platform account, binds the aggregator service and
 * registers the SMS and email receivers, and onPause undoes the binding and the receivers. Shared
 * fields such as filterType, lastFilterTime, the unread count strings and the group dialog views
 * are written by one method and read by others, while row actions from the adapter arrive through
 * onItemAction and fan out to chooser dialogs, email helpers and confirmation callbacks that
 * receive this fragment.
 */
package com.drasarex.tana.ui.fragments;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.csipsimple.api.SipProfile;
import com.csipsimple.api.SipUri;
import com.csipsimple.utils.CustomDistribution;
import com.csipsimple.utils.PreferencesProviderWrapper;
import com.csipsimple.utils.backup.BackupWrapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drasarex.csipsimple.db.TanaVoiceDBProvider;
import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.activity.Accounts;
import com.drasarex.fsck.k9.activity.MessageCompose;
import com.drasarex.fsck.k9.activity.MessageList;
import com.drasarex.fsck.k9.activity.MessageReference;
import com.drasarex.fsck.k9.activity.setup.Prefs;
import com.drasarex.fsck.k9.controller.MessagingController;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.fsck.k9.search.LocalSearch;
import com.drasarex.project.beem.service.aidl.Chat;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.smiley.SmileySpanner;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.aggregator.messages.AggregatorItemListener;
import com.drasarex.tana.aggregator.messages.MessageListAdapter;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.avatar.ContactInfoCache;
import com.drasarex.tana.avatar.ReadStatusCache;
import com.drasarex.tana.avatar.SpannedTextCache;
import com.drasarex.tana.contacts.ContactResolver;
import com.drasarex.tana.compression.EmailChecker;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;
import com.drasarex.tana.ui.GeneralFragmentActivity;
import com.drasarex.tana.ui.TanaGlobalSettings;
import com.drasarex.tana.ui.TanaHome;
import com.drasarex.tana.ui.Tanalanding;
import com.nortavik.Tanaglobal_sms;
import com.cocosw.bottomsheet.BottomSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;
import org.caldador.dialer2.DialerActivity;
import org.json.JSONObject;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished and onLoaderReset receive an untyped
 * Loader and Object and cast them to cursor types. It also listens to the search view and acts as
 * the adapter's item listener, so every row action arrives in onItemAction with the row's address,
 * type, ids and action name.
 */
public class Aggregator extends Fragment implements
        LoaderManager.LoaderCallbacks, SearchView.OnQueryTextListener, AggregatorItemListener {

    /**
     * Explicit service intent shared by all instances and filled in once by the static block below
     * with a fixed component and start action. onResume binds with it, and onPause unbinds using
     * the same connection object.
     */
    private static final Intent aggregatorServiceIntent = new Intent();

    /**
     * Unread counts kept as decimal strings, all written by refreshCounts. Only incomingCount is
     * shown, as the badge on the filter menu item, and it is hidden when empty, null or "0".
     */
    public String incomingCount;
    public String callCount;

    public String smsCount;

    public String emailCount;

    public String moneyCount;

    public String chatCount;
    /**
     * Instance Variables.
     */
    boolean hasEmailAccounts;
    /**
     * True when the device reports the GSM telephony feature. showSmsTypeChooser offers "Local
     * Carrier" only when this is set.
     */
    boolean hasTelephony;
    /**
     * Read from the "DefaultCountry" preference on every resume. Group creation and group picking
     * refuse to run while it is empty and show dialog 2 instead.
     */
    String defaultCountry;
    /**
     * Sound id returned by SoundPool.load for the pop sound in onCreateView. The pool it belongs
     * to is built with ten streams on both API paths.
     */
    int popSoundId;
    SoundPool soundPool;
    LinearLayout rootLayout;
    String dialogMessage;
    /**
     * Facade obtained through the aggregator service connection. onPause sets it back to null, so
     * it is only usable between a bind and the next pause.
     */
    AggregatorFacade serviceHelper;
    Handler handler;
    MessagingController messagingController;
    /**
     * Default shared preferences, assigned in onCreateView only when a container is present.
     * onResume reads from it, so onCreateView must have built the view first.
     */
    SharedPreferences prefs;
    String username = "";
    String password = "";
    String registrationStatus = "";
    /**
     * Group color as an ARGB int chosen in the group dialogs. confirmDeleteGroup and
     * showRenameGroupDialog set it to 0 first, and the rename dialog then loads the stored color
     * of the group into it.
     */
    int groupColor;
    ImageView groupColorView;
    EditText groupNameInput;
    /**
     * Device contact ids found by showContactMenu, split on spaces. A null value means no contact
     * matched, and in that case the quick action menu is not shown.
     */
    String[] selectedAddresses;
    ImageView colorPickerView;
    TextView oldGroupNameView;
    /**
     * Background looper thread created once in onCreateView. Group add and remove tasks, the sheet
     * task and the cleanup task are posted to its handler at the front of the queue, and onDestroy
     * quits its looper.
     */
    LooperThread workerThread;

    /**
     * Emptied by resetFilter. The unread email branch of onCreateLoader adds it as the account
     * value whenever the bundle carries a filterextra.
     */
    private String accountFilter;

    String pendingAddress = "";
    String pendingName = "";

    private Toolbar toolbar;

    /**
     * Maps each hashtag name listed by showHashtagPicker to its full comma-separated address
     * string, for use by the picker's listener. Every picker call replaces it with a new map.
     */
    HashMap<String, String> hashtagMap = new HashMap<>();
    private ImageButton composeEmailButton;
    private ImageButton composeSmsButton;
    private ImageButton composeCallButton;
    private ImageButton composeMoneyButton;
    private ImageButton composeChatButton;
    private ImageView filterLabel;
    /**
     * Name of the current list filter. onCreateLoader sets it to one of call, sms, chat, money,
     * email, incoming, outgoing, an unread type, hashtagaddress, groupaddress, groupname or
     * conversation, and resetFilter sets it to "unified". A text search keeps the type restriction
     * only for call, sms, chat and money. onResume clears notifications only when it is empty or
     * "unified".
     */
    String filterType;
    boolean isFiltering = false;
    private ListView chatMessages;
    private Bitmap logoBitmap;
    private SearchView searchView;
    private TextView filterCountView;
    private MessageListAdapter adapter;
    private LinearLayout filterLabelContainer;
    private AvatarLoader avatarLoader;
    private SpannedTextCache spanFormatter;
    private ReadStatusCache contactPhotoLoader;
    private ContactInfoCache hashtagResolver;
    /**
     * Milliseconds at which a filter was last applied. It is 0 after resetFilter, and 0 turns off
     * the stale filter check in onResume.
     */
    private long lastFilterTime;

    String locationErrorMessage = "Unable to retrieve your location."
            + "\n\nEnsure that you have enabled location settings on your phone."
            + "\n\nGo to Settings->My Location";
    String triangulationErrorMessage = "Unable to triangulate your location.\n\nunknown zone returned";

    ArrayList<String> selectedContacts = new ArrayList<>();
    ArrayList<String> selectedNumbers = new ArrayList<>();

    /**
     * Password field of the login dialog, kept in a field because that dialog's callback receives
     * only this fragment.
     */
    EditText passwordInput;

    /**
     * Opened by the filter menu item. A failure to show it is swallowed there.
     */
    BottomSheet.Builder bottomSheet;

    /**
     * The single listener passed to every chat opened in subscribePresence, and removed from each
     * chat in disconnectPresence.
     */
    private final ChatMessageListener presenceListener = new ChatMessageListener(this);
    private Cursor activeCursor = null;
    String lastSearch = "";

    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

    // Active chat sessions keyed by jid
    private final Map<String, Chat> activeSessions = new Hashtable<>();

    /**
     * Chat manager used by subscribePresence to open sessions. onPause sets it to null.
     */
    ChatManager presenceService;
    private boolean rotationLocked = false;
    private boolean isFirstLoad = true;

    /**
     * SIP preference wrapper created in onCreateView. It is read for the rotation preference and
     * the first setup flag, and it is written with has_been_quit=false on each resume of a
     * registered user.
     */
    private PreferencesProviderWrapper prefsHelper;
    /**
     * Broadcast receiver listening for new email.
     */
    private BroadcastReceiver emailReceiver = new NewEmailReceiver(this);
    /**
     * Refreshed from AccountManager2 on every resume. A null or empty list makes hasEmailAccounts
     * false, so the email accounts menu item opens the Accounts screen instead of the account
     * list.
     */
    private List<Account2> mailAccounts;
    /**
     * Registered for the platform SMS_RECEIVED action in onResume, and only on the registered
     * path. It is unregistered in onPause.
     */
    private BroadcastReceiver smsReceiver = new SmsReceivedHandler(this);
    /**
     * Binding flags. onPause unbinds only when a flag is set and then clears it, and onResume
     * binds the aggregator service only while serviceBound is false, so a repeated resume does not
     * bind twice.
     */
    private boolean smsBound;
    private boolean serviceBound;
    /**
     * True from the registered branch of onResume until the next onPause.
     */
    private boolean resumed = false;

    /**
     * Both connections are created once and reused for every bind and unbind, since unbindService
     * must receive the same object that was passed to bindService.
     */
    private final ServiceConnection smsConnection = new ChatServiceConnection(this);

    private final ServiceConnection serviceConnection = new AggregatorServiceConnection(this);

    /**
     * Columns read from the SIP account table when checking for, and loading, the profile that
     * matches the stored username.
     */
    private static final String[] profileProjection = new String[] {
            "id", "acc_id", "reg_uri", "proxy", "default_uri_scheme", "display_name", "wizard"
    };

    static {
        // Runs once per class load, so every instance of the fragment shares the same configured
        // intent.
        aggregatorServiceIntent.setComponent(new ComponentName("com.drasarex.tana",
                "com.drasarex.tana.aggregator.service.AggregatorManagementService"));
        aggregatorServiceIntent.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");
    }

    /**
     * Forwards the raw loader callback to loadMessages with the loader and result cast to their
     * cursor types.
     */
    @Override
    public void onLoadFinished(Loader loader, Object o) {
        loadMessages((Loader<Cursor>) loader, (Cursor) o);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows one of three fixed dialogs: 0 shows dialogMessage with Ok, 1 adds a Settings button
     * for location problems, and 2 asks for a default country. Callers set dialogMessage before
     * asking for 0 or 1, and any other id shows nothing.
     */
    protected void showDialog(final int id) {
        switch (id) {

            case 0: {
                    new MaterialDialog.Builder(getActivity())
                            .contentColorRes(R.color.primarytext).content(dialogMessage)
                            .positiveText("Ok")
                            .callback(new IdleDialogCallback(this))
                            .show();
                }
                break;

            case 1: {
                    new MaterialDialog.Builder(getActivity())
                            .contentColorRes(R.color.primarytext).content(dialogMessage)
                            .positiveText("Ok")
                            .neutralText("Settings")
                            .callback(new LocationSettingsCallback(this))
                            .show();
                }
                break;
            case 2:
                new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext)
                                .content("Please set your default country before you can use groups")
                                .positiveText("Go to Settings")
                                .negativeText("Cancel")
                                .titleColorRes(R.color.primarycolor)
                                .title("Set Default Country")
                                .callback(new SettingsDialogCallback(this))
                                .show();
                break;
            default:
                break;

        }
    }

    /**
     * Sends the JSON text as a single form field named "message" and parses the reply body as a
     * JSON object. It returns null when the response is not successful, or when any step throws,
     * including a body that is not valid JSON. The connect attempt is limited to four seconds. The
     * call runs synchronously, so it belongs on a background thread and not on the main thread.
     */
    @SuppressWarnings("deprecation")
    public JSONObject postJson(String url, JSONObject json) {
        String result = "";
        JSONObject jObj = null;
        try {

            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(4, TimeUnit.SECONDS);

            RequestBody requestBody = new FormEncodingBuilder().add("message", json.toString())
                    .build();
            Request request = new Request.Builder().url(url)
                    .header("Content-type", "application/json; charset=iso-8859-1")
                    .post(requestBody).build();
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                result = response.body().string();
                jObj = new JSONObject(result);
            }

        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }

        return jObj;

    }

    /**
     * Runs after onCreateView has found chatMessages, so the adapter can be attached here. The
     * adapter receives the four helper caches, this fragment as its item listener and the host
     * cast to TanaHome, so the host must be that activity. initMessageLoader comes last so the
     * first cursor arrives at an adapter that already exists. The local spanBuilder shadows the
     * field, so the cache gets a fresh builder.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // avatar helper load
        avatarLoader = new AvatarLoader(getActivity(),
                getResources().getDrawable(R.drawable.picture_blank_square));

        // span builder
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanFormatter = new SpannedTextCache(getActivity(), spanBuilder);

        // read status load
        contactPhotoLoader = new ReadStatusCache(getActivity());

        // hashtag names load
        hashtagResolver = new ContactInfoCache(getActivity());

        adapter = new MessageListAdapter(getActivity(), null, avatarLoader, spanFormatter,
                contactPhotoLoader, hashtagResolver, this, R.layout.main, new String[]{
                "date"
        }, new int[]{
                R.id.date
        }, (TanaHome) this.getActivity());

        chatMessages.setAdapter(adapter);

        // messages loader
        initMessageLoader();

    }

    /**
     * Returns null and sets nothing up when there is no container. Otherwise it inflates the
     * layout, installs the toolbar, starts workerThread once, checks registration and credentials,
     * creates the storage folders, sound pool and views, and applies launch intent filters last.
     * initViews must run before applyLaunchFilters, because restartLoader calls onCreateLoader
     * right away, and that method uses filterLabelContainer and filterLabel.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        // inflate the layout and keep references
        // to each element we must interact with
        if (container != null) {

            // instantiate the main layout
            rootLayout = (LinearLayout) inflater.inflate(R.layout.aggregatorfragment_layout, container, false);

            // set the toolbar
            toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);

            // The toolbar becomes the support action bar only when the layout contains one, and
            // the host is cast to TanaHome for that call.
            if (toolbar != null) {

                ((TanaHome) getActivity()).setSupportActionBar(toolbar);
                toolbar.setTitleTextColor(getActivity().getResources().getColor(R.color.white));
                toolbar.setTitle(getActivity().getString(R.string.app_name));

            }

            // initialize messaging controller
            messagingController = MessagingController.getInstance(getActivity().getApplication());

            prefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity().getApplicationContext());

            // initialize the handler
            handler = new Handler();

            // initialize looper thread
            if (workerThread == null) {
                // The null check keeps a single thread for the fragment, because the field belongs
                // to the fragment and outlives the view whenever the view is recreated.
                workerThread = new LooperThread(this);

                // initialize the thread
                workerThread.start();
            }

            // get registration status
            registrationStatus = prefs.getString("registrationstatus", "no");
            username = prefs.getString("username", "");
            password = prefs.getString("password", "");

            // sip preferences
            prefsHelper = new PreferencesProviderWrapper(getActivity());
            rotationLocked = false;
            // Sensor-driven orientation is requested unless the SIP preference
            // prevent_screen_rotation is set. When that preference is set, the orientation is left
            // as it was.
            if (!prefsHelper.getPreferenceBooleanValue("prevent_screen_rotation")) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            // mkdirs creates missing parent directories. Creating the deepest folder,
            // Compressed/Sent, first therefore also creates its two parents, and the two checks
            // that follow normally find them already present under the external storage path.
            File sentFolder = new File(Environment.getExternalStorageDirectory().getPath(),
                    "TanaMe/Compressed/Sent");
            if (!sentFolder.exists()) {
                sentFolder.mkdirs();
            }
            File tanaMeFolder = new File(Environment.getExternalStorageDirectory().getPath(),
                    "TanaMe");
            if (!tanaMeFolder.exists()) {
                tanaMeFolder.mkdirs();
            }
            File compressedFolder = new File(Environment.getExternalStorageDirectory().getPath(),
                    "TanaMe/Compressed");
            if (!compressedFolder.exists()) {
                compressedFolder.mkdirs();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this
                    .getActivity());
            registrationStatus = prefs.getString("registrationstatus", "no");
            username = prefs.getString("username", "");
            password = prefs.getString("password", "");
            prefs.edit();
            // Any value other than "yes" (in any case) in registrationstatus sends the user to the
            // landing screen. A registered user without both a username and a password is sent to
            // the login fragment instead.
            if (!registrationStatus.equalsIgnoreCase("yes")) {
                Intent settingsActivity = new Intent(getActivity()
                        .getApplicationContext(), Tanalanding.class);
                startActivity(settingsActivity);
            } else {

                if (!username.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {

                    // configure sip account
                    Cursor handle = getActivity()
                            .getContentResolver()
                            .query(SipProfile.ACCOUNT_URI,
                                    profileProjection, "username=?", new String[] {
                                        username
                                    }, null);
                    // A SIP profile is written only when no row matches the stored username.
                    // registerSipAccount also broadcasts a SIP stack restart, so an existing
                    // profile causes no restart at this point.
                    if (handle.getCount() < 1) {
                        String tanavoiceServer = getActivity().getString(R.string.tanavoiceserver);
                        registerSipAccount(username, password, tanavoiceServer);
                    }

                    try {
                        handle.close();
                    } catch (Exception ex) {

                    }

                    boolean userAdded = false;

                    // add android account
                    String accountType = getActivity().getString(
                            R.string.TANACONTACTSACCOUNT_TYPE);
                    String accountName = getActivity().getString(R.string.app_name);
                    Account account = new Account(accountName, accountType);
                    AccountManager am = AccountManager.get(getActivity());
                    Bundle userData = new Bundle();

                    userData.putString("username", username);
                    // addAccountExplicitly returns false when the account already exists. The
                    // authenticator response below is therefore sent only when this call added the
                    // platform account, and only when the launching intent carried extras.
                    userAdded = am.addAccountExplicitly(account, password, userData);

                    // notify account setup activity
                    final Bundle extras = getActivity().getIntent().getExtras();
                    if (extras != null && userAdded) {
                        // The response parcel is present only when an account setup flow started
                        // the activity. onResult hands back the account name, the type and the
                        // username user data.
                        AccountAuthenticatorResponse response = extras
                                .getParcelable(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
                        final Bundle result = new Bundle();
                        result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
                        result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                        result.putBundle(AccountManager.KEY_USERDATA, userData);
                        if (response != null) {
                            response.onResult(result);
                        }
                    }

                } else {
                    Intent settingsActivity = new Intent(getActivity()
                            .getApplicationContext(), GeneralFragmentActivity.class);
                    settingsActivity.putExtra("type", "fragment");
                    settingsActivity.putExtra("fragtype", "login");
                    startActivity(settingsActivity);
                }

            }

            // bitmap icons
            logoBitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                    R.drawable.tanapicicon);

            blankBitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                    R.drawable.picture_blank_square);

            hasTelephony = getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TELEPHONY_GSM);

            // sound
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createSoundPool();
            } else {
                createLegacySoundPool();
            }
            // The load-complete listener is set before load() so that the completion callback for
            // the pop sound has a receiver.
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
            popSoundId = soundPool.load(getActivity().getApplicationContext(), R.raw.pop, 1);

            // messages
            chatMessages = (ListView) rootLayout.findViewById(R.id.chat_messages);

            initViews();

            applyLaunchFilters();

            return rootLayout;

        }

        return null;
    }

    private Bitmap blankBitmap;

    /**
     * Re-reads the credentials, default country and email accounts on every resume. For a
     * registered user with credentials it repeats the SIP profile and account checks, starts the
     * password sync and SIP threads, binds the aggregator service, registers both receivers,
     * queues the sheet task, expires a stale filter and may show the tutorial. onPause undoes the
     * binding and the receivers. Without registration or credentials it only redirects.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();

        Log.d("quick chat", "onresume");

        // get registration status
        registrationStatus = prefs.getString("registrationstatus", "no");
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");

        defaultCountry = prefs.getString("DefaultCountry", "");
        prefs.edit();
        mailAccounts = AccountManager2.getInstance(getActivity()).getAccounts();

        // do we have email accounts?
        if (mailAccounts == null) {

            hasEmailAccounts = false;

        } else if (mailAccounts.size() > 0) {

            hasEmailAccounts = true;

        } else {

            hasEmailAccounts = false;
        }

        if (!registrationStatus.equalsIgnoreCase("yes")) {
            Intent settingsActivity = new Intent(getActivity().getApplicationContext(),
                    Tanalanding.class);
            startActivity(settingsActivity);
        } else {

            if (!username.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {

                // password sync thread
                new ProfilePasswordSyncThread(this, new AggregatorHandler(this)).start();

                // configure sip account

                Cursor handle = getActivity()
                        .getContentResolver()
                        .query(SipProfile.ACCOUNT_URI,
                                profileProjection, "username=?", new String[] {
                                    username
                                }, null);

                if (handle.getCount() < 1) {
                    String tanavoiceServer = getActivity().getString(R.string.tanavoiceserver);
                    registerSipAccount(username, password, tanavoiceServer);
                }

                try {
                    handle.close();
                } catch (Exception ex) {

                }

                boolean userAdded = false;

                // add android account
                String accountType = getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE);
                String accountName = getActivity().getString(R.string.app_name);
                Account account = new Account(accountName, accountType);
                AccountManager am = AccountManager.get(getActivity());
                Bundle userData = new Bundle();

                userData.putString("username", username);
                userAdded = am.addAccountExplicitly(account, password, userData);

                // notify account setup activity
                final Bundle extras = getActivity().getIntent().getExtras();
                if (extras != null && userAdded) {
                    AccountAuthenticatorResponse response = extras
                            .getParcelable(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
                    final Bundle result = new Bundle();
                    result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
                    result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                    result.putBundle(AccountManager.KEY_USERDATA, userData);
                    if (response != null) {
                        response.onResult(result);
                    }
                }

                resumed = true;

                // sip service
                prefsHelper.setPreferenceBooleanValue("has_been_quit", false);

                // Starts the SIP work on its own thread named StartSip, so the resume goes on
                // without waiting for it. This happens after has_been_quit has been cleared.
                startSipThread();

                // bind service for helper
                if (!serviceBound) {
                    // The serviceBound flag prevents a second bind when onResume runs again
                    // without an onPause in between. BIND_AUTO_CREATE creates the service if it is
                    // not already running.
                    getActivity().bindService(aggregatorServiceIntent,
                            serviceConnection, Context.BIND_AUTO_CREATE);
                    serviceBound = true;
                }

                // receive broadcasts
                getActivity().registerReceiver(smsReceiver,
                        new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Context.RECEIVER_NOT_EXPORTED);
                // The email receiver listens for the app's own NEWEMAILRECEIVED action. Both
                // receivers are paired with unregisterReceiver calls in onPause.
                getActivity().registerReceiver(emailReceiver,
                        new IntentFilter("NEWEMAILRECEIVED"), Context.RECEIVER_NOT_EXPORTED);

                // clear notifications
                if (TextUtils.isEmpty(filterType)) {

                    // Every notification is cleared only for the unfiltered list, that is when
                    // filterType is empty or "unified". A specific filter leaves notifications in
                    // place.
                    try {
                        NotificationManager notificationManager = (NotificationManager) getActivity()
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                    } catch (Exception ex) {

                    }

                } else if (filterType.equalsIgnoreCase("unified")) {

                    try {
                        NotificationManager notificationManager = (NotificationManager) getActivity()
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                    } catch (Exception ex) {

                    }
                }

                // load and show sheet
                workerThread.handler.postAtFrontOfQueue(new LoadAndShowSheetTask(this));

                // restart the loader when the filter has been active for too long
                boolean shouldRestart = false;
                // For example, if refreshIntervalMillis were 300000 and now were 1000000,
                // checkMilli would be 700000. A filter applied at 650000 would then be reset, and
                // one applied at 750000 would stay.
                long currentTimestamp = new Date().getTime();
                long checkMilli = currentTimestamp - ChatMessageUtils.refreshIntervalMillis;

                // A lastFilterTime of 0 means the list is already unfiltered, so nothing is
                // restarted.
                if (lastFilterTime > 0) {

                    if (checkMilli > lastFilterTime) {
                        shouldRestart = true;
                    }

                }

                if (shouldRestart == true) {
                    // The reset is followed by a restart with null arguments, which onCreateLoader
                    // turns into the unfiltered list.
                    resetFilter();
                    getLoaderManager().restartLoader(ALLLOADER, null,
                            this);
                }

                // The tutorial dialog is shown on each resume until the tutorialstatus preference
                // contains "yes".
                if (prefs.getString("tutorialstatus", "").contains("yes")) {

                } else {

                    showTutorialDialog();

                }

            } else {
                Intent settingsActivity = new Intent(getActivity()
                        .getApplicationContext(), GeneralFragmentActivity.class);
                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "login");
                startActivity(settingsActivity);
            }

        }

    }

    /**
     * Stops the four helper caches and the worker looper. quitSafely lets messages that are
     * already due run first, so a cleanup task posted at the front of the queue in onPause still
     * executes. The looper is left alone when workerThread or its handler is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        avatarLoader.quit();
        spanFormatter.quit();
        contactPhotoLoader.quit();
        hashtagResolver.quit();
        if (workerThread != null && workerThread.handler != null) {
            workerThread.handler.getLooper().quitSafely();
        }
    }

    /**
     * Undoes what onResume set up: the receivers, both service bindings and the service
     * references, after posting a cleanup task ahead of other queued work. onResume registers the
     * receivers only for a registered user, and unregistering a receiver that was never registered
     * throws, so that error is absorbed by the surrounding try.
     */
    @Override
    public void onPause() {
        super.onPause();

        resumed = false;

        // receiver

        try {
            getActivity().unregisterReceiver(smsReceiver);
            getActivity().unregisterReceiver(emailReceiver);
        } catch (Exception ex) {

        }

        // cleanup
        workerThread.handler.postAtFrontOfQueue(new RefreshTask(this));

        // unbind service
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }

        if (smsBound) {

            getActivity().unbindService(smsConnection);
            smsBound = false;
        }

        // service facade
        serviceHelper = null;

        presenceService = null;

    }

    /**
     * Before Honeycomb the badge is refreshed here each time the menu is prepared. On newer
     * releases refreshCounts calls invalidateOptionsMenu, and onCreateOptionsMenu sets the badge.
     * Exceptions, for example while filterCountView is still null, are printed and ignored.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                if (!TextUtils.isEmpty(incomingCount)) {

                    if (!incomingCount.equalsIgnoreCase("0")) {
                        filterCountView.setText(incomingCount);
                        filterCountView.setVisibility(View.VISIBLE);
                    } else {
                        filterCountView.setVisibility(View.GONE);
                    }

                } else {
                    filterCountView.setVisibility(View.GONE);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The filter item uses a custom action view, so its taps reach the container's click listener
     * rather than onOptionsItemSelected. Badge example: incomingCount "3" shows 3, while "0", null
     * or empty hides it. The search view reports each text change to onQueryTextChange, and its
     * text views are tinted white.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.aggregator, menu);

        // filter button
        MenuItem filterMenuItem = menu.findItem(R.id.filter);
        View actionView = MenuItemCompat.getActionView(filterMenuItem);
        filterCountView = ((TextView) actionView.findViewById(R.id.count));
        RelativeLayout actionviewcontainer = (RelativeLayout) actionView
                .findViewById(R.id.actionviewcontainer);
        actionviewcontainer.setOnClickListener(new FilterSheetOpenClickListener(this));

        // set the count
        if (!TextUtils.isEmpty(incomingCount)) {

            if (!incomingCount.equalsIgnoreCase("0")) {
                filterCountView.setText(incomingCount);
                filterCountView.setVisibility(View.VISIBLE);
            } else {
                filterCountView.setVisibility(View.GONE);
            }

        } else {
            filterCountView.setVisibility(View.GONE);
        }

        // search
        MenuItem searchMenu = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchView.setQueryHint("Search Messages");
        searchView.setOnQueryTextListener(this);

        tintViewWhite(searchView);

    }

    /**
     * Walks the view tree depth first. TextViews, which include the EditText inside a SearchView,
     * get white text and hint; view groups are recursed into; other views and null are left
     * unchanged.
     */
    private void tintViewWhite(View v) {

        if (v != null) {
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                textView.setTextColor(Color.WHITE);
                textView.setHintTextColor(Color.WHITE);

            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    tintViewWhite(child);
                }
            }
        }
    }

    /**
     * One GeneralFragmentActivity intent is built up front and filled in per item. The web pages
     * use fragtype httpview (terms uses its own fragtype), with a URL made of a string resource
     * followed directly by "user=" and the username, adding no separator. The group items call
     * pickGroupForConversation with an empty address. Unknown ids go to the superclass and its
     * result is returned; every other branch returns true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        result = true;

        final String userPram = "user=" + username;

        Intent settingsActivity = new Intent(getActivity()
                .getApplicationContext(), GeneralFragmentActivity.class);

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menu_search:
                // Expands the search view as if its icon had been tapped.
                searchView.setIconified(false);
                break;

            case R.id.filter:

                try {
                    bottomSheet.show();
                } catch (Exception ex) {

                }

                break;

            case R.id.shop:

                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_accountpurchase)
                        + userPram));
                startActivity(settingsActivity);
                break;

            case R.id.myprofile:

                showLoginDialog();
                break;
            case R.id.balance:

                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_accountbalance)
                        + userPram));
                startActivity(settingsActivity);
                break;

            case R.id.history:

                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_accounttransactions)
                        + userPram));
                startActivity(settingsActivity);
                break;

            case R.id.redeemvoucher:
                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_accountvoucher)
                        + userPram));
                startActivity(settingsActivity);
                break;
            case R.id.senderid:
                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_accountsenderid)
                        + userPram));
                startActivity(settingsActivity);
                break;
            case R.id.terms:
                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "terms");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_terms)
                        + userPram));
                startActivity(settingsActivity);
                break;

            case R.id.privacy:
                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_privacy)
                        + userPram));
                startActivity(settingsActivity);
                break;

            case R.id.viewgroup:
                pickGroupForConversation("view", "");
                break;

            case R.id.creategroup:

                showCreateGroupDialog();
                break;

            case R.id.renamegroup:
                pickGroupForConversation("rename", "");
                break;

            case R.id.deletegroup:
                pickGroupForConversation("delete", "");
                break;

            case R.id.addtogroup:
                pickGroupForConversation("add", "");
                break;

            case R.id.removefromgroup:
                pickGroupForConversation("remove", "");
                break;

            case R.id.emailaccounts:

                // With at least one email account the account list opens; otherwise the Accounts
                // screen is started directly.
                if (hasEmailAccounts) {
                    Accounts.listAccounts(getActivity());
                } else {
                    settingsActivity = new Intent(getActivity()
                            .getApplicationContext(), Accounts.class);
                    startActivity(settingsActivity);
                }

                break;

            case R.id.contactus:

                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_feedback)
                        + userPram));
                startActivity(settingsActivity);
                break;

            case R.id.globalsettings:
                settingsActivity = new Intent(getActivity()
                        .getApplicationContext(), TanaGlobalSettings.class);
                startActivity(settingsActivity);
                break;

            case R.id.callsettings:
                Intent i = new Intent("com.drasarex.csipsimple.ui.action.PREFS_GLOBAL");
                // Request code 1067 brings the result back to onActivityResult, which restarts the
                // SIP stack and signals a backup change once the call settings screen closes.
                startActivityForResult(i, 1067);
                break;
            case R.id.smssettings:
                settingsActivity = new Intent(getActivity()
                        .getApplicationContext(), Tanaglobal_sms.class);
                startActivity(settingsActivity);
                break;
            case R.id.emailsettings:

                settingsActivity = new Intent(getActivity()
                        .getApplicationContext(), Prefs.class);
                startActivity(settingsActivity);
                break;
            case R.id.promotions:

                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "httpview");
                settingsActivity.setData(Uri.parse(getResources().getString(
                        R.string.tana_promotions)
                        + userPram));
                startActivity(settingsActivity);
                break;
            case R.id.tellafriendsms:

                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "tellafriendsms");
                startActivity(settingsActivity);
                break;
            case R.id.tellafriendemail:

                settingsActivity.putExtra("type", "fragment");
                settingsActivity.putExtra("fragtype", "tellafriendemail");
                startActivity(settingsActivity);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Code 1067 follows the call settings screen, whatever the result code. Code 46743 follows the
     * chat dialog screen: on RESULT_OK its "address" extra, which may be a comma-separated list,
     * narrows the list to a conversation with the first entry, so "a,b" filters on "a". Null data
     * or extras, or any other exception, leave the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 1067:

                // restart sip service
                getActivity().sendBroadcast(
                        new Intent("com.drasarex.csipsimple.service.ACTION_SIP_REQUEST_RESTART"));

                // Asks BackupWrapper to mark the app data as changed after the call settings may
                // have been edited.
                BackupWrapper.getInstance(getActivity()).dataChanged();

                break;

           case 46743:

               try {

                   switch (resultCode) {

                       case (Activity.RESULT_OK):
                           // refresh messages
                           Bundle extras = data.getExtras();

                           if (extras != null) {
                               String address = extras.getString("address");

                               if (!TextUtils.isEmpty(address)) {
                                   String[] elements = address.split(",");
                                   String newAddress = elements[0];

                                   Bundle newBundle = new Bundle();
                                   newBundle.putString("type", "conversation");
                                   newBundle.putString("search", newAddress);

                                   // restart message loader
                                   getLoaderManager().restartLoader(ALLLOADER,
                                           newBundle, this);
                               }

                           }

                           break;

                       default:
                           break;
                   }

               } catch (Exception ex) {

               }

                break;

        }

    }

    /**
     * The single loader id used for every list query. initLoader, restartLoader and both result
     * callbacks all key on it.
     */
    static final int ALLLOADER = 12854023;

    /**
     * Initialize message loader.
     */
    private void initMessageLoader() {

        // Null arguments give the unfiltered list. initLoader reuses a loader already created
        // under this id, such as one restarted by applyLaunchFilters during onCreateView, so a
        // launch filter survives this call.
        getLoaderManager().initLoader(ALLLOADER, null, this);

    }

    /**
     * String.split drops trailing empty strings, while an empty element in the middle survives
     * once. For example, "a,,b,," gives "a,,b".
     */
    public String dedupeCommaList(String addresses) {

        String[] elements = addresses.split(",");

        // remove duplicates
        Set<String> deduped = new LinkedHashSet<String>(Arrays.asList(elements));
        // LinkedHashSet keeps the first occurrence of each element in its original order, joined
        // with "," as it came in, so "a,b,a" becomes "a,b" and the picked numbers carry no space.
        return TextUtils.join(",", deduped);

    }

    // return cursor loader for given id
     @Override
     public Loader<Cursor> onCreateLoader(int idParam, Bundle args) {

     // Builds the one query for ALLLOADER from the bundle. Type "message" searches text; "group"
     // applies a named type or direction filter; "filterhashtagaddress", "filtergroupaddress",
     // "filtergroupname" and "conversation" narrow by address or group. Each branch that builds a
     // loader ends with break, which leaves the switch. Any other path (null bundle, empty search,
     // unknown name, failed check) reaches the fallback after the if, which returns the unfiltered
     // list with the filter reset.
     CursorLoader cursorLoader = null;

     switch (idParam) {

         case ALLLOADER:

             // The concatenation yields "read DESC,datemilli ASC", so rows sort by read in
             // descending order, and rows with the same value sort oldest first.
             String sortExpression = "read"
                     + " DESC".concat(",").concat("datemilli" + " ASC");

             if (args != null) {

                 // grab the arguments
                 String type = args.getString("type");
                 // Whenever a bundle is passed it must carry "type"; "search" and "filterextra"
                 // may be null.
                 String search = args.getString("search");
                 String filterextra = args.getString("filterextra");

                 // all messages
                 if (type.equalsIgnoreCase("message")) {

                     // An empty search builds nothing here and reaches the unfiltered fallback,
                     // which is how clearing the search box restores the full list.
                     if (!TextUtils.isEmpty(search)) {

                         // join %
                         String newSearch = "%"
                                 .concat(search).concat("%");

                         // For example, the query "bob" becomes "%bob%" and is bound to all four
                         // LIKE columns. An active call, sms, chat or money filter adds "and type
                         // = ?" with that type, so a search made while filtered stays within that
                         // type. The parentheses keep the OR group separate from the type test.
                         if (!TextUtils.isEmpty(filterType)) {

                             if (filterType.equalsIgnoreCase("call")) {

                                 // selection
                                 String selection = "(msg like ? or address like ? or subject like ? or contactname like ? )"
                                         + " and type = ? ";

                                 // selection args
                                 String[] selectionArgs = new String[]{
                                         newSearch, newSearch, newSearch,
                                         newSearch, "call"
                                 };

                                 cursorLoader = new CursorLoader(getActivity(),
                                         AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                         null, selection, selectionArgs, sortExpression);

                             } else if (filterType.equalsIgnoreCase("sms")) {

                                 // selection
                                 String selection = "(msg like ? or address like ? or subject like ? or contactname like ? )"
                                         + " and type = ? ";

                                 // selection args
                                 String[] selectionArgs = new String[]{
                                         newSearch, newSearch, newSearch,
                                         newSearch, "sms"
                                 };

                                 cursorLoader = new CursorLoader(getActivity(),
                                         AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                         null, selection, selectionArgs, sortExpression);

                             } else if (filterType.equalsIgnoreCase("chat")) {

                                 // selection
                                 String selection = "(msg like ? or address like ? or subject like ? or contactname like ? )"
                                         + " and type = ? ";

                                 // selection args
                                 String[] selectionArgs = new String[]{
                                         newSearch, newSearch, newSearch,
                                         newSearch, "chat"
                                 };

                                 cursorLoader = new CursorLoader(getActivity(),
                                         AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                         null, selection, selectionArgs, sortExpression);

                             } else if (filterType.equalsIgnoreCase("money")) {

                                 // selection
                                 String selection = "(msg like ? or address like ? or subject like ? or contactname like ? )"
                                         + " and type = ? ";

                                 // selection args
                                 String[] selectionArgs = new String[]{
                                         newSearch, newSearch, newSearch,
                                         newSearch, "money"
                                 };

                                 cursorLoader = new CursorLoader(getActivity(),
                                         AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                         null, selection, selectionArgs, sortExpression);
                             } else {

                                 // Any other filterType (email, incoming, outgoing, an unread,
                                 // group or conversation filter, or "unified") is dropped: the
                                 // label is hidden, the filter is reset and the search covers
                                 // every row.
                                 filterLabelContainer.setVisibility(View.GONE);
                                 filterLabel.setImageResource(android.R.color.transparent);
                                 resetFilter();

                                 // selection
                                 String selection = "msg like ? or address like ? or subject like ? or contactname like ?";

                                 // selection args
                                 String[] selectionArgs = new String[]{
                                         newSearch, newSearch, newSearch,
                                         newSearch
                                 };

                                 cursorLoader = new CursorLoader(getActivity(),
                                         AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                         null, selection, selectionArgs, sortExpression);

                             }

                         } else {

                             // No filter was set, so the search runs over every row, as in the
                             // branch above.
                             filterLabelContainer.setVisibility(View.GONE);
                             filterLabel.setImageResource(android.R.color.transparent);
                             resetFilter();

                             // selection
                             String selection = "msg like ? or address like ? or subject like ? or contactname like ?";

                             // selection args
                             String[] selectionArgs = new String[]{
                                     newSearch, newSearch, newSearch,
                                     newSearch
                             };

                             cursorLoader = new CursorLoader(getActivity(),
                                     AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                     null, selection, selectionArgs, sortExpression);

                         }

                         break;

                     }

                 } else if (type.equalsIgnoreCase("group")) {

                     // Group bundles must carry a search value. The value "unified" clears the
                     // filter label and shows every row, with no selection.
                     if (search.equalsIgnoreCase("unified")) {

                         // verify
                         filterLabelContainer.setVisibility(View.GONE);
                         filterLabel.setImageResource(android.R.color.transparent);

                         // reset filter
                         resetFilter();

                         // selection
                         String selection = null;

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, selection, null, sortExpression);

                         // break
                         break;

                     } else if (search.equalsIgnoreCase("call")) {

                         // Each named type filter shows its icon and stamps lastFilterTime so
                         // onResume can expire the filter. It also records filterType and selects
                         // the rows of that type.
                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newphone_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "call";

                         // selection
                         String selection = "type = ? ";
                         String[] selectionArgs = new String[]{
                                 "call"
                         };

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, selection, selectionArgs, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("sms")) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.ic_notify_new_mail);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "sms";

                         // selection
                         String selection = "type = ? ";
                         String[] selectionArgs = new String[]{
                                 "sms"
                         };

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, selection, selectionArgs, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("chat")) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newchat_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "chat";

                         // selection
                         String selection = "type = ? ";
                         String[] selectionArgs = new String[]{
                                 "chat"
                         };

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, selection, selectionArgs, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("money")) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newtransfer_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "money";

                         // selection
                         String selection = "type = ? ";
                         String[] selectionArgs = new String[]{
                                 "money"
                         };

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, selection, selectionArgs, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("email")) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newemail_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "email";

                         // selection
                         String selection = "type = ? ";
                         String[] selectionArgs = new String[]{
                                 "email"
                         };

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, selection, selectionArgs, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("incoming")) {

                         // The incoming and outgoing filters test the direction column instead of
                         // the type.
                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newincoming_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "incoming";

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, "direction = ? ", new String[]{
                                 "incoming"
                         }, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("outgoing")) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newoutgoing_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "outgoing";

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, "direction = ? ", new String[]{
                                 "outgoing"
                         }, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("unreademail")) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newemail_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "unreademail";

                         // Without a filterextra every email row is shown. With one, rows must
                         // also match account = the current accountFilter value.
                         if (TextUtils.isEmpty(filterextra)) {
                             cursorLoader = new CursorLoader(getActivity(),
                                     AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                     null,
                                     "type = ?", new String[]{
                                     "email"
                             }, sortExpression);
                         } else {

                             cursorLoader = new CursorLoader(getActivity(),
                                     AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                     null,
                                     "type = ? and account = ?", new String[]{
                                     "email", accountFilter
                             }, sortExpression);

                         }
                         break;

                     } else if (search.equalsIgnoreCase("unreadsms")) {

                         // unreadsms and unreadchat select by type alone, so they match the same
                         // rows as sms and chat. Only filterType and the icon differ.
                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.ic_notify_new_mail);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "unreadsms";

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, "type = ? ", new String[]{
                                 "sms"
                         }, sortExpression);

                         break;

                     } else if (search.equalsIgnoreCase("unreadchat")) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newchat_largewhite);

                         // save the time
                         lastFilterTime = new Date().getTime();

                         // set type
                         filterType = "unreadchat";

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, "type = ? ", new String[]{
                                 "chat"
                         }, sortExpression);

                         break;

                     }

                 } else if (type.equalsIgnoreCase("filterhashtagaddress")) {

                     // Applies only when the hashtag resolver maps the search to a non-empty
                     // address. ChatMessageUtils.buildAddressQuery(search) then supplies the whole
                     // selection, wrapped in parentheses, with no selection args; otherwise the
                     // fallback runs.
                     if (!TextUtils.isEmpty(search)
                             && !TextUtils.isEmpty(hashtagResolver.lookupAddress(search))) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newhashtag_largewhite);

                         // set hashtag filter type
                         lastFilterTime = new Date().getTime();
                         filterType = "hashtagaddress";

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, "(" + ChatMessageUtils
                                 .buildAddressQuery(search) + ")", null, sortExpression);

                         break;

                     }

                 } else if (type.equalsIgnoreCase("filtergroupaddress")) {

                     // Selects rows whose groupname equals the search value. An empty value skips
                     // to the unfiltered fallback.
                     if (!TextUtils.isEmpty(search)) {

                         filterLabelContainer.setVisibility(View.VISIBLE);
                         filterLabel.setImageResource(R.drawable.menu_newgroup_largewhite);

                         // set group address filter type
                         lastFilterTime = new Date().getTime();
                         filterType = "groupaddress";

                         // selection
                         String selection = "groupname = ? ";

                         cursorLoader = new CursorLoader(getActivity(),
                                 AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                 null, selection, new String[]{
                                 search
                         }, sortExpression);

                         break;

                     }

                 } else if (type.equalsIgnoreCase("filtergroupname")) {

                     // Unlike filtergroupaddress, this branch has no emptiness check, so it always
                     // builds a loader for groupname = search.
                     filterLabelContainer.setVisibility(View.VISIBLE);
                     filterLabel.setImageResource(R.drawable.menu_newgroup_largewhite);

                     // set group name type
                     lastFilterTime = new Date().getTime();
                     filterType = "groupname";

                     // selection
                     String selection = "groupname = ? ";

                     cursorLoader = new CursorLoader(getActivity(),
                             AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                             null, selection, new String[] {
                             search
                     }, sortExpression);

                     break;

                 } else if (type.equalsIgnoreCase("conversation")) {

                     // Uses buildAddressQuery(search) like the hashtag filter. An empty search, or
                     // an exception (whose trace is printed), falls through to the unfiltered
                     // list.
                     try {

                         if (!TextUtils.isEmpty(search)) {

                             filterLabelContainer.setVisibility(View.VISIBLE);
                             filterLabel.setImageResource(R.drawable.menu_newconversation_largewhite);

                             // set conversation filter type
                             lastFilterTime = new Date().getTime();
                             filterType = "conversation";

                             cursorLoader = new CursorLoader(getActivity(),
                                     AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                     null, "(" + ChatMessageUtils
                                     .buildAddressQuery(search) + ")", null, sortExpression);

                             break;

                         }

                     } catch (Exception ex) {
                         ex.printStackTrace();
                     }

                 }

             }

             // verify
             filterLabelContainer.setVisibility(View.GONE);
             // Fallback: the label is hidden and the filter reset, so lastFilterTime becomes 0 and
             // the stale check in onResume stays off. With no selection, every row is returned.
             filterLabel.setImageResource(android.R.color.transparent);

             // reset filter
             resetFilter();

             cursorLoader = new CursorLoader(getActivity(),
                     AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                     null, null, null, sortExpression);
             break;

     }

     // Null only for an id other than ALLLOADER, since the ALLLOADER path always ends at a
     // CursorLoader.
     return cursorLoader;

     }

    // load the messages
    public void loadMessages(Loader<Cursor> loader, Cursor cursor) {

        // Only results for ALLLOADER are handed to the adapter, through swapCursor. A failure
        // there is printed rather than thrown.
        int loaderId = loader.getId();

        switch (loaderId) {

            // corresponding loaders
            case ALLLOADER:
                try {
                    adapter.swapCursor(cursor);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

        }

    }

    /**
     * On reset the adapter is given null, so it stops using the loader's cursor before that cursor
     * is released.
     */
    @Override
    public void onLoaderReset(Loader loader) {

        int loaderId = loader.getId();

        // reset cursors corresponding loaders
         switch (loaderId) {

         case ALLLOADER:

             try {
                 adapter.swapCursor(null);
             } catch (Exception ex) {
                 ex.printStackTrace();
             }

         break;

         }

        }

    /**
     * Rebuilds the chat sessions from scratch. Existing sessions are closed first; then every
     * contact with a usable jid gets a chat opened with presenceListener, marked active and stored
     * in activeSessions under that jid. For example, a row with jid "a" and jidwithres "a/res"
     * opens "a/res", and a row with both empty is skipped. presenceService must be set, and any
     * exception ends the pass quietly.
     */
    final void subscribePresence() {

        try {

            disconnectPresence();

        } catch (Exception ex) {

        }

        try {
            Cursor contactCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.contactListUri, new String[]{
                        "jid", "jidwithres"
            }, null, null, null);

            if (contactCursor.moveToFirst()) {

                do {

                    String resJid = contactCursor.getString(contactCursor
                            .getColumnIndex("jidwithres"));
                    String jid = contactCursor.getString(contactCursor
                            .getColumnIndex("jid"));

                    // A non-empty resource jid wins over the plain jid, and
                    // empty jids are skipped.
                    if (!TextUtils.isEmpty(resJid)) {
                        jid = resJid;
                    }

                    if (!TextUtils.isEmpty(jid)) {

                        // create session
                        Chat session = presenceService.openChat(jid, presenceListener);

                        // activate the session
                        session.setActive(true);

                        this.activeSessions.put(jid, session);

                    }

                } while (contactCursor.moveToNext());

            }

            // cleanup cursor
            contactCursor.close();

        } catch (Exception ex) {

        }

    }

    /**
     * Synchronized on the fragment, so two calls of this method never overlap. Each stored session
     * is deactivated and loses presenceListener, and errors are caught per session so one failure
     * does not stop the rest. The map is emptied afterwards so subscribePresence starts fresh.
     */
    public synchronized void disconnectPresence() {

        try {

            if (this.activeSessions != null) {

                Collection<Chat> sessions = this.activeSessions.values();

                if (sessions.size() > 0) {

                    // close open chat sessions
                    if (sessions != null) {
                        for (Chat session : sessions) {

                            if (session != null) {
                                try {
                                    session.setActive(false);
                                    session.removeListener(presenceListener);
                                } catch (Exception ex) {

                                }

                            }
                        }
                    }
                }

                this.activeSessions.clear();
            }

        } catch (Exception ex) {

        }

    }

    // show conversation options menu
    public void showContactMenu(final View v, final String address, final String type) {

        // The address is stripped of "@taname", plus, dash, parentheses and spaces only to test
        // whether it is a phone number. For example, "+1 (555) 010-2000" becomes "15550102000",
        // while the lookups still receive the original address. Numeric sms, call or money
        // addresses are looked up as numbers, email addresses by email, and non-numeric chat, call
        // or money addresses as chat ids; a non-numeric sms address gets no lookup.
        if (!TextUtils.isEmpty(address)) {
            String cleanAddress = address.replace("@taname", "")
                    .replace("+", "").replace("-", "").replace("(", "")
                    .replace(")", "").replace(" ", "");
            // Cleared first so that a match from an earlier tap cannot carry over into this menu.
            selectedAddresses = null;

            if ((type.equalsIgnoreCase("sms") || type.equalsIgnoreCase("call")
                    || type.equalsIgnoreCase("money")) && TextUtils.isDigitsOnly(cleanAddress)) {

                String ids = "";

                // instantiate contact resolver
                ContactResolver mResolver = new ContactResolver(getActivity()
                        .getApplicationContext());

                ids = mResolver.lookupContactIds(address);

                // The resolver returns ids separated by spaces. An empty result leaves
                // selectedAddresses null.
                if (!TextUtils.isEmpty(ids)) {

                    // split
                    selectedAddresses = ids.split(" ");

                }

            } else if (type.equalsIgnoreCase("email")) {

                String ids = "";

                // instantiate contact resolver
                ContactResolver mResolver = new ContactResolver(getActivity()
                        .getApplicationContext());

                ids = mResolver.findContactIdsByEmail(address);

                if (!TextUtils.isEmpty(ids)) {

                    // split
                    selectedAddresses = ids.split(" ");

                }

            } else if ((type.equalsIgnoreCase("chat") || type.equalsIgnoreCase("call")
                    || type.equalsIgnoreCase("money")) && !TextUtils.isDigitsOnly(cleanAddress)) {

                String ids = "";

                // instantiate contact resolver
                ContactResolver mResolver = new ContactResolver(getActivity()
                        .getApplicationContext());

                ids = mResolver.findContactIdsByChat(address);

                if (!TextUtils.isEmpty(ids)) {

                    // split
                    selectedAddresses = ids.split(" ");

                }

            }

            // create quickaction button and add in the group
            ActionItem callItem = new ActionItem(1, "Call", getResources()
                    .getDrawable(R.drawable.iconcall));
            // Action ids 1 to 4 stand for call, sms, chat and email in the click listener, while
            // the items are added in the order call, chat, sms, email.
            ActionItem chatItem = new ActionItem(3, "Chat", getResources()
                    .getDrawable(R.drawable.iconchat));
            ActionItem smsItem = new ActionItem(2, "SMS", getResources()
                    .getDrawable(R.drawable.iconsms));
            ActionItem emailItem = new ActionItem(4, "Email",
                    getResources().getDrawable(R.drawable.iconemail));

            QuickAction screenQuickAction = new QuickAction(
                    getActivity());

            // Without a matched contact only a toast is shown, and the same toast covers an empty
            // address.
            if (selectedAddresses != null) {

                screenQuickAction.addActionItem(callItem);
                screenQuickAction.addActionItem(chatItem);
                screenQuickAction.addActionItem(smsItem);
                screenQuickAction.addActionItem(emailItem);

                // set listener for groupmenu item click
                screenQuickAction
                        .setOnActionItemClickListener(new SelectedContactsActionListener(this));
                screenQuickAction
                        .setOnDismissListener(new QuickActionDismissListener(
                                this));

                screenQuickAction.show(v);

            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                        "No further options for Contact", Toast.LENGTH_SHORT)
                        .show();
            }

        } else {

            Toast.makeText(getActivity().getApplicationContext(),
                    "No further options for Contact", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    // confirm delete message dialog
    public void confirmDeleteMessage(final String id,
                                     final String address, final String contactId, final String type) {

        // Chooses the confirmation text and callback by type. The sms and call callbacks receive
        // the address parameter, money and chat receive the id, and email receives both the id and
        // contactId. onItemAction passes its contactid and uid into the address and contactId
        // positions.
        MaterialDialog.Builder deleteMessage = new MaterialDialog.Builder(
                getActivity());

        // delete according to type
        if (type.equalsIgnoreCase("sms")) {

            deleteMessage.content("Delete SMS?");
            deleteMessage.positiveText("Yes");
            deleteMessage.negativeText("No");
            deleteMessage.callback(new DeleteSmsCallback(this, address));

        } else if (type.equalsIgnoreCase("money")) {

            deleteMessage.content("Delete Money Transaction Message?");
            deleteMessage.positiveText("Yes");
            deleteMessage.negativeText("No");
            deleteMessage.callback(new AggregatorDeleteCallback(this, id));

        } else if (type.equalsIgnoreCase("call")) {

            deleteMessage.content("Delete Call Record?");
            deleteMessage.positiveText("Yes");
            deleteMessage.negativeText("No");
            deleteMessage.callback(new AggregatorRemoveCallback(this, address));

        } else if (type.equalsIgnoreCase("chat")) {

            deleteMessage.content("Delete Chat Message?");
            deleteMessage.positiveText("Yes");
            deleteMessage.negativeText("No");
            deleteMessage.callback(new ConfirmContactDeleteCallback(this, id));

        } else if (type.equalsIgnoreCase("email")) {

            deleteMessage.content("Delete Email?");
            deleteMessage.positiveText("Yes");
            deleteMessage.negativeText("No");
            deleteMessage.callback(new ConfirmAccountMessageDeleteCallback(this,
                    id, contactId));

        }

        // display dialog
        deleteMessage.show();

    }

    // confirm delete history dialog
    public void confirmDeleteAll(final String type) {

        // Same pattern for clearing a whole type: each of the five types has its own callback,
        // which receives only this fragment.
        MaterialDialog.Builder deleteAll = new MaterialDialog.Builder(
                getActivity());

        // delete all according to type
        if (type.equalsIgnoreCase("sms")) {
            deleteAll.contentColorRes(R.color.primarytext).content("Delete ALL SMS?").positiveText("Yes")
                    .negativeText("No").callback(new ConfirmSmsDeleteCallback(this));
        } else if (type.equalsIgnoreCase("money")) {
            deleteAll.contentColorRes(R.color.primarytext).content("Delete ALL Money Transaction Messages?")
                    .positiveText("Yes").negativeText("No").callback(new ClearMoneyCallback(this));
        } else if (type.equalsIgnoreCase("call")) {
            deleteAll.contentColorRes(R.color.primarytext).content("Clear Call Log?").positiveText("Yes").negativeText("No")
                    .callback(new ClearCallLogCallback(this));
        } else if (type.equalsIgnoreCase("chat")) {
            deleteAll.contentColorRes(R.color.primarytext).content("Delete ALL Chat Messages?").positiveText("Yes")
                    .negativeText("No").callback(new ClearChatCallback(this));
        } else if (type.equalsIgnoreCase("email")) {
            deleteAll.contentColorRes(R.color.primarytext).content("Delete ALL Emails?").positiveText("Yes")
                    .negativeText("No").callback(new ClearHistoryCallback(this));
        }

        // display dialog
        deleteAll.show();

    }

    // confirm delete conversation dialog
    public void confirmDeleteConversation(final String type,
                                          final String address) {

        // Deletes a single conversation of one type. Each callback receives the address that
        // identifies that conversation.
        MaterialDialog.Builder deleteAll = new MaterialDialog.Builder(
                getActivity());

        // delete all according to type
        if (type.equalsIgnoreCase("sms")) {
            deleteAll
                    .contentColorRes(R.color.primarytext)
                    .content("Delete SMS Conversation?")
                    .positiveText("Yes")
                    .negativeText("No")
                    .callback(new DeleteSmsDialogAction(this, address));
        } else if (type.equalsIgnoreCase("money")) {
            deleteAll
                    .contentColorRes(R.color.primarytext)
                    .content("Delete Money Transaction Conversation?")
                    .positiveText("Yes")
                    .negativeText("No")
                    .callback(new DeleteMoneyDialogAction(this, address));
        } else if (type.equalsIgnoreCase("call")) {
            deleteAll
                    .contentColorRes(R.color.primarytext)
                    .content("Clear Call Record Conversation?")
                    .positiveText("Yes")
                    .negativeText("No")
                    .callback(new DeleteCallLogDialogAction(this, address));
        } else if (type.equalsIgnoreCase("chat")) {
            deleteAll
                    .contentColorRes(R.color.primarytext)
                    .content("Delete Chat Conversation?")
                    .positiveText("Yes")
                    .negativeText("No")
                    .callback(new DeleteChatDialogAction(this, address));
        } else if (type.equalsIgnoreCase("email")) {
            deleteAll
                    .contentColorRes(R.color.primarytext)
                    .content("Delete Email Conversation?")
                    .positiveText("Yes")
                    .negativeText("No")
                    .callback(new DeleteConversationDialogAction(this, address));
        }

        // display dialog
        deleteAll.show();

    }

    // show Sms types
    public void showSmsTypeChooser(final String address, final String text,
                                   final String actionType) {

        // sms types available
        String smsTypes = "";

        // get latest sms address
        String latestAddress = getLatestAddress("sms");

        // Builds the SMS send options as a comma list and splits it into dialog items. Local
        // Carrier requires GSM telephony, and the up to two most recent SMS addresses are added
        // only for the "New" action. For example, with telephony, action "New" and latest "X,Y",
        // the items are Account, Free, Group, Local Carrier, X, Y. The listener receives the
        // address and text, so Reply keeps the address and Forward keeps the text.
        if (hasTelephony) {

            // show the last address only for new messages
            if (!TextUtils.isEmpty(latestAddress) && actionType.equalsIgnoreCase("New")) {

                smsTypes = "Account,Free,Group,Local Carrier".concat(",").concat(latestAddress);

            } else {

                smsTypes = "Account,Free,Group,Local Carrier";

            }

        } else {

            if (!TextUtils.isEmpty(latestAddress) && actionType.equalsIgnoreCase("New")) {

                smsTypes = "Account,Free,Group".concat(",").concat(latestAddress);

            } else {

                smsTypes = "Account,Free,Group";

            }

        }

        // split into array
        String[] smsTypeList = smsTypes.split(",");

        // build dialog
        new MaterialDialog.Builder(getActivity()).title(
                "SMS ".concat(actionType).concat(" Type")).titleColorRes(R.color.primarycolor)
                .items(smsTypeList)
                .itemsCallback(new SmsActionListener(this, address, text)).show();

    }

    // show chat types
    public void showChatTypeChooser() {

        // Normal and Broadcast come first, then up to two recent chat addresses. For example, a
        // latest value of "p,q" gives Normal, Broadcast, p, q.
        String chatTypes = "";

        // get latest chat address
        String latestAddress = getLatestAddress("chat");

        if (!TextUtils.isEmpty(latestAddress)) {

            chatTypes = "Normal,Broadcast".concat(",").concat(
                    latestAddress);

        } else {

            chatTypes = "Normal,Broadcast";

        }

        // split into array
        String[] chatTypeList = chatTypes.split(",");

        // build dialog
        new MaterialDialog.Builder(getActivity()).title("Chat Type")
                .titleColorRes(R.color.primarycolor).items(chatTypeList)
                .itemsCallback(new ChatOptionsListener(this)).show();

    }

    // show call types
    public void showCallTypeChooser(final String address) {

        // Offers both call routes, and the listener receives the address to dial.
        String[] callOptions2 = {
                "Account", "Local Carrier"
        };

        // build dialog
        new MaterialDialog.Builder(getActivity()).title("Call Type")
                .titleColorRes(R.color.primarycolor).items(callOptions2)
                .itemsCallback(new DialActionListener(this, address)).show();

    }

    // show transfer types
    public void showTransferTypeChooser() {

        // transfer types available
        String[] transferOptions = {
                "Other Orbitly User", "Mobile Wallet", "Bank Deposit",
                "Cash Delivery", "ATM Withdrawal"
        };

        // build dialog
        new MaterialDialog.Builder(getActivity()).title("Transfer Type")
                .titleColorRes(R.color.primarycolor).items(transferOptions)
                .itemsCallback(new MoneyOptionsListener(this)).show();

    }

    // open money tab fragment
    public void openMoneyAction(final String messageId, final String type,
                                final String number) {

        // Maps the message's transfer type to the quick type extra: otheruser to quickotheruser,
        // mobilewallet to quickmobile, bank to quickbank, cashdelivery to quickdelivery and atm to
        // quickatm. The address and message id are always attached, and an unmatched type starts
        // nothing.
        Intent moneyAction = new Intent(getActivity().getApplicationContext(),
                GeneralDialogFragmentActivity.class);
        moneyAction.putExtra("address", number);
        moneyAction.putExtra("fragtype", "money");
        moneyAction.putExtra("id", messageId);

        if (type.equalsIgnoreCase("otheruser")) {

            moneyAction.putExtra("type", "quickotheruser");

            startActivity(moneyAction);

        } else if (type.equalsIgnoreCase("mobilewallet")) {

            moneyAction.putExtra("type", "quickmobile");

            startActivity(moneyAction);

        } else if (type.equalsIgnoreCase("bank")) {

            moneyAction.putExtra("type", "quickbank");

            startActivity(moneyAction);

        } else if (type.equalsIgnoreCase("cashdelivery")) {

            moneyAction.putExtra("type", "quickdelivery");

            startActivity(moneyAction);

        } else if (type.equalsIgnoreCase("atm")) {

            moneyAction.putExtra("type", "quickatm");

            startActivity(moneyAction);

        }

    }

    // show Email types
    public void showEmailAccountChooser(final String address) {

        // get accounts
        AccountManager2 accountManager = AccountManager2.getInstance(getActivity());
        // Each account's email becomes one item. TextUtils.split returns an empty array for empty
        // text, unlike String.split, which returns one empty element. The listener receives the
        // same account list, so item positions line up with accounts as long as no email contains
        // a space.
        List<Account2> accounts = accountManager.getAccounts();

        String accounts2 = "";

        for (Account2 account : accounts) {

            if (TextUtils.isEmpty(accounts2)) {

                accounts2 = account.getEmail();

            } else {
                accounts2 = accounts2.concat(" ").concat(account.getEmail());
            }

        }

        // The account emails are joined with spaces and then split again. With no accounts,
        // accounts2 stays empty.
        String[] transferOptions = TextUtils.split(accounts2, " ");

        // build dialog
        new MaterialDialog.Builder(getActivity()).title("Email Account")
                .titleColorRes(R.color.primarycolor).items(transferOptions)
                .itemsCallback(new ComposeAccountListener(this, accounts, address)).show();

    }

    /**
     * Fills the given profile in place and returns it. The domain may carry a port: for username "
     * user " and domain "host:5060", the display name and username become "user", acc_id becomes
     * "<sip:user@host>" with the port dropped and the user part passed through SipUri.encodeUser,
     * reg_uri becomes "sip:host:5060", and the only proxy equals reg_uri. The realm is "*" and the
     * scheme Digest.
     */
    public SipProfile configureSipProfile(SipProfile account, String username, String password,
            String domain) {

        account.display_name = username.trim();
        String[] servers = domain.split(":");
        account.acc_id = "<sip:" + SipUri.encodeUser(username.trim()) + "@"
                + servers[0].trim() + ">";
        account.reg_uri = "sip:" + domain;
        account.proxies = new String[] {
            account.reg_uri
        };
        account.realm = "*";
        account.username = username.trim();
        account.data = password;

        account.scheme = "Digest";
        account.datatype = 0;

        account.transport = 1;
        return account;
    }

    /**
     * Inserts or updates the SIP profile for the stored username. An existing row supplies its id,
     * otherwise -1 is passed to getProfileFromDbId, and configureSipProfile fills the returned
     * profile. A returned id of -1 leads to an insert, and any other id to an update of that row.
     * A failure while reading the row counts as no row, and a SIP stack restart is requested at
     * the end.
     */
    private void registerSipAccount(String username, String password, String domain) {
        Cursor handle = getActivity().getContentResolver().query(SipProfile.ACCOUNT_URI,
                profileProjection, "username=?", new String[] {
                    this.username
                }, null);

        SipProfile currentAccount = null;
        if (handle != null) {
            try {
                if (handle.moveToFirst()) {
                    currentAccount = new SipProfile(handle);
                }
            } catch (Exception ex) {
                currentAccount = null;
            } finally {
                handle.close();
            }
        }

        // We do not have such profile... Create a new one
        long accountId = (currentAccount != null) ? currentAccount.id : -1L;
        SipProfile account = configureSipProfile(
                SipProfile.getProfileFromDbId(getActivity(), accountId, TanaVoiceDBProvider.ACCOUNT_PROJECTION),
                username, password, domain);
        account.wizard = "BASIC";

        if (account.id == -1L) {
            // This account does not exists yet

            getActivity().getContentResolver().insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
        } else {
            getActivity().getContentResolver().update(
                    ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, account.id), account.getDbContentValues(), null,
                    null);
        }

        // RESTART SIP STACK
        Intent intent = new Intent("com.drasarex.csipsimple.service.ACTION_SIP_REQUEST_RESTART");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Start the sip stack on a background thread.
     */
    private void startSipThread() {
        // The thread is named StartSip, and onResume calls this only after clearing has_been_quit.
        new SipServiceStarter(this, "StartSip").start();

    }

    /**
     * Marks the sip setup as done and resets the sip preferences on first run.
     */
    final void initSipAccount() {
        // Skipped entirely when the distribution shows its own first settings screen. needAccount
        // is read before has_already_setup is set to true, so the defaults are reset only on the
        // very first call; later calls only rewrite the flag.
        if (!CustomDistribution.showFirstSettingScreen()) {
            boolean needAccount = !prefsHelper.getPreferenceBooleanValue("has_already_setup", false);

            prefsHelper.setPreferenceBooleanValue("has_already_setup", true);

            if (needAccount) {
                prefsHelper.resetAllDefaultValues();
            }
        }

    }

    // initiate views
    public void initViews() {

        // filter label container
        filterLabelContainer = (LinearLayout) rootLayout
                .findViewById(R.id.filterlabelcontainer);

        // filter label
        filterLabel = (ImageView) rootLayout.findViewById(R.id.filterlabel);

        // bottom buttons
        composeSmsButton = (ImageButton) rootLayout
                .findViewById(R.id.composesms);
        // Must run after rootLayout has been inflated. It wires the five compose buttons and the
        // filter label, whose click clears the filter. onCreateLoader later relies on the
        // filterLabelContainer and filterLabel found here.
        composeCallButton = (ImageButton) rootLayout
                .findViewById(R.id.composecall);
        composeEmailButton = (ImageButton) rootLayout
                .findViewById(R.id.composeemail);
        composeMoneyButton = (ImageButton) rootLayout
                .findViewById(R.id.composemoney);
        composeChatButton = (ImageButton) rootLayout
                .findViewById(R.id.composechat);

        // new sms button click
        composeSmsButton.setOnClickListener(new NewConversationClickListener(this));

        // new call button click
        composeCallButton.setOnClickListener(new NewCallClickListener(this));

        // new email
        composeEmailButton.setOnClickListener(new NewEmailClickListener(this));

        // new money
        composeMoneyButton.setOnClickListener(new NewTransferClickListener(this));

        // new chat button click
        composeChatButton.setOnClickListener(new NewChatClickListener(this));

        // filter label
        filterLabel.setOnClickListener(new ClearFilterClickListener(this));

    }

    /**
     * User has clicked an item with additional actions.
     */
    @Override
    public void onItemAction(View view, String address, String type,
                                             String messageId, String messagetype, String contactid, String uid, String message,
                                             String groupAddress, String action) {

        // expand message
        if (action.equalsIgnoreCase("expandmessage")) {

            // Dispatches row actions by action name, then by message type; combinations not
            // listed, such as a money reply, do nothing. Chat screens are started for result with
            // code 46743, so onActivityResult can narrow the list to that conversation afterwards.
            // Email actions use uid, the email URI that the helpers below decode.
            if (type.equalsIgnoreCase("sms")) {

                // build the smileys
                Spannable smileys = SmileySpanner.buildSmileySpans(
                        getActivity(), message);

                // show the dialog
                showMessageDialog(smileys);

            } else if (type.equalsIgnoreCase("chat")) {

                // build the smileys
                Spannable smileys = SmileySpanner.buildSmileySpans(
                        getActivity(), message);

                // show the dialog
                showMessageDialog(smileys);

            } else if (type.equalsIgnoreCase("money")) {

                // Money text is shown as it is, without the smiley spans used for sms and chat.
                SpannableStringBuilder smileys = new SpannableStringBuilder(
                        message);

                // show the dialog
                showMessageDialog(smileys);

            } else if (type.equalsIgnoreCase("email")) {

                // open email message
                openEmailMessage(uid);

            }

        }

        // reply action
        else if (action.equalsIgnoreCase("replyaction")) {

            // Reply keeps the address with empty text, forward clears the address and keeps the
            // text, and resend keeps both.
            if (type.equalsIgnoreCase("sms")) {

                // open sms compose
                showSmsTypeChooser(address, "", "Reply");

            } else if (type.equalsIgnoreCase("chat")) {

                // start the dialog
                Intent settingsActivity = new Intent(getActivity().getApplicationContext(),
                        GeneralDialogFragmentActivity.class);

                settingsActivity.putExtra("type", "chat");
                settingsActivity.putExtra("fragtype", "chat");
                settingsActivity.putExtra("actiontype", "reply");
                settingsActivity.putExtra("id", messageId);

                startActivityForResult(settingsActivity, 46743);

            } else if (type.equalsIgnoreCase("email")) {

                // reply to Email
                replyToEmail(uid);

            }

        }

        // forward action
        else if (action.equalsIgnoreCase("forwardaction")) {

            if (type.equalsIgnoreCase("sms")) {

                // open sms dialog
                showSmsTypeChooser("", message, "Forward");

            } else if (type.equalsIgnoreCase("chat")) {

                // start the dialog
                Intent settingsActivity = new Intent(getActivity().getApplicationContext(),
                        GeneralDialogFragmentActivity.class);

                settingsActivity.putExtra("type", "chat");
                settingsActivity.putExtra("fragtype", "chat");
                settingsActivity.putExtra("actiontype", "forward");
                settingsActivity.putExtra("id", messageId);

                startActivityForResult(settingsActivity, 46743);

            } else if (type.equalsIgnoreCase("email")) {

                // forward an email
                forwardEmail(uid);

            }

        }

        // resend action
        else if (action.equalsIgnoreCase("resendaction")) {

            if (type.equalsIgnoreCase("sms")) {

                // open sms dialog with the available number
                showSmsTypeChooser(address, message, "Resend");

            } else if (type.equalsIgnoreCase("chat")) {

                // start the dialog
                Intent settingsActivity = new Intent(getActivity().getApplicationContext(),
                        GeneralDialogFragmentActivity.class);

                settingsActivity.putExtra("type", "chat");
                settingsActivity.putExtra("fragtype", "chat");
                settingsActivity.putExtra("actiontype", "resend");
                settingsActivity.putExtra("id", messageId);

                startActivityForResult(settingsActivity, 46743);

            } else if (type.equalsIgnoreCase("money")) {

                // open money dialog with the available number
                openMoneyAction(messageId, messagetype, address);

            } else if (type.equalsIgnoreCase("email")) {

                // open email draft
                openEmailDraft(uid);

            }

        }

        // delete action
        else if (action.equalsIgnoreCase("deleteaction")) {

            // confirm delete message
            confirmDeleteMessage(messageId, contactid, uid, type);

        }

        // more actions
        else if (action.equalsIgnoreCase("moreactions")) {

            // show message action
            showMessageActions(messageId, address, type);

        }

        // contact menu action
        else if (action.equalsIgnoreCase("avatar")) {

            // show conversation options
            showContactMenu(view, address, type);

        }

        // call action
        else if (action.equalsIgnoreCase("callaction")) {

            // call details
            showCallTypeChooser(address);
        }

        // filter action
        else if (action.equalsIgnoreCase("filtergroupaddress")) {

            // save the time
            lastFilterTime = new Date().getTime();

            // filter aggregator messages by group
            Bundle newBundle = new Bundle();
            // The group address is passed as the search value, which onCreateLoader matches
            // against the groupname column.
            newBundle.putString("type", "filtergroupaddress");
            newBundle.putString("search", groupAddress);

            getLoaderManager().restartLoader(ALLLOADER, newBundle, this);

        }

        // hashtag action
        else if (action.equalsIgnoreCase("filterhashtagaddress")) {

            // save the time
            lastFilterTime = new Date().getTime();

            // filter aggregator messages by hashtag address
            Bundle newBundle = new Bundle();
            // Filters by the row address as a hashtag. onCreateLoader applies it only when the
            // hashtag resolver knows the address; otherwise the full list returns.
            newBundle.putString("type", "filterhashtagaddress");
            newBundle.putString("search", address);

            getLoaderManager().restartLoader(ALLLOADER, newBundle, this);

        }

    }

    /**
     * Shows the expanded sms, chat or money text under the title Message, with a single Ok button.
     */
    private void showMessageDialog(Spannable smileyMessage) {

        // show message dialog
        new MaterialDialog.Builder(getActivity()).contentColorRes(R.color.primarytext)
                .content(smileyMessage).positiveText("Ok")
                .titleColorRes(R.color.primarycolor).title("Message")
                .callback(new BlankDialogCallback(this)).show();

    }

    // show conversation actions
    public void showMessageActions(final String messageId, final String address,
                                   final String type) {

        // Five fixed options, in this order, split from one comma list. The listener receives the
        // address and type and acts on the chosen position.
        String messageOptions = "View Conversation";

        messageOptions += ",Add to Group";

        messageOptions += ",Remove from Group";

        messageOptions += ",Delete Conversation";

        messageOptions += ",Delete All";

        // split actions
        String[] actions = messageOptions.split(",");

        // build dialog
        new MaterialDialog.Builder(getActivity())
                .titleColorRes(R.color.primarycolor).items(actions)
                .itemsCallback(new ConversationMenuListener(this, address, type)).show();

    }

    // open draft and populate it
    private void openEmailDraft(String emailUid) {

        // Finds the account whose number matches the first URI segment, prepares it, opens the
        // named folder in its local store, fetches the message by uid and closes the folder. For
        // example, a path /3/Drafts/77 means account 3, folder Drafts and uid 77. When both are
        // found, the message opens in the composer as a draft; errors such as a short path are
        // printed and nothing opens.
        try {

            Account2 account = null;
            MailMessage message;

            // The email uid is a URI whose path segments are account number, folder name and message
            // uid, in that order.
            List<String> segmentList = Uri.parse(emailUid)
                    .getPathSegments();

            String accountId = segmentList.get(0);

            Collection<Account2> mailAccounts = AccountManager2.getInstance(
                    getActivity()).getAllAccounts();

            for (Account2 mailAccount : mailAccounts) {
                // Account numbers are compared as decimal strings, so account number 3 matches the
                // segment "3".
                String uuid = String.valueOf(mailAccount.getAccountNumber());
                if (uuid.equals(accountId)) {
                    account = mailAccount;
                    break;
                }
            }

            account.prepare();

            String folderName = segmentList.get(1);
            String messageUid = segmentList.get(2);

            Folder folder = account.getLocalStore().getFolder(folderName);
            folder.open(1);
            message = folder.getMessage(messageUid);
            folder.close();

            if ((account != null) && (message != null)) {

                MessageCompose.actionEditDraft(getActivity(),
                        message.makeMessageReference());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // open message and view it
    private void openEmailMessage(String emailUid) {

        // Same lookup as openEmailDraft. A message in the account's drafts folder opens in the
        // composer, and any other message opens through the message list display intent.
        try {

            Account2 account = null;
            MailMessage message;

            List<String> segmentList = Uri.parse(emailUid)
                    .getPathSegments();

            String accountId = segmentList.get(0);

            Collection<Account2> mailAccounts = AccountManager2.getInstance(
                    getActivity()).getAllAccounts();

            for (Account2 mailAccount : mailAccounts) {
                String uuid = String.valueOf(mailAccount.getAccountNumber());
                if (uuid.equals(accountId)) {
                    account = mailAccount;
                    break;
                }
            }

            account.prepare();

            String folderName = segmentList.get(1);
            String messageUid = segmentList.get(2);

            Folder folder = account.getLocalStore().getFolder(folderName);
            folder.open(1);
            message = folder.getMessage(messageUid);
            folder.close();

            if ((account != null) && (message != null)) {

                if (message.getFolder().getName()
                        .equals(account.getDraftsFolderName())) {

                    MessageCompose.actionEditDraft(getActivity(),
                            message.makeMessageReference());

                } else {
                    ArrayList<MessageReference> messRefs = new ArrayList<MessageReference>();
                    MessageReference messRef = message.makeMessageReference();
                    messRefs.add(messRef);

                    Intent intent = MessageList.actionDisplayMessageIntent(getActivity(), messRef);
                    startActivity(intent);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // reply to email
    private void replyToEmail(String emailUid) {

        // Same account, folder and uid lookup. A found message opens a reply in MessageCompose.
        try {
            Account2 account = null;
            MailMessage message;

            List<String> segmentList = Uri.parse(emailUid)
                    .getPathSegments();

            String accountId = segmentList.get(0);

            Collection<Account2> mailAccounts = AccountManager2.getInstance(
                    getActivity()).getAllAccounts();

            for (Account2 mailAccount : mailAccounts) {
                String uuid = String.valueOf(mailAccount.getAccountNumber());
                if (uuid.equals(accountId)) {
                    account = mailAccount;
                    break;
                }
            }

            account.prepare();

            String folderName = segmentList.get(1);
            String messageUid = segmentList.get(2);

            Folder folder = account.getLocalStore().getFolder(folderName);
            folder.open(1);
            message = folder.getMessage(messageUid);
            folder.close();

            if ((account != null) && (message != null)) {

                MessageCompose.actionReply(getActivity(), message, false,
                        null);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // forward email
    private void forwardEmail(String emailUid) {

        // Same account, folder and uid lookup. A found message opens a forward in MessageCompose.
        try {
            Account2 account = null;
            MailMessage message;

            List<String> segmentList = Uri.parse(emailUid)
                    .getPathSegments();

            String accountId = segmentList.get(0);

            for (Account2 mailAccount : AccountManager2.getInstance(
                    getActivity()).getAllAccounts()) {
                String uuid = String.valueOf(mailAccount.getAccountNumber());
                if (uuid.equals(accountId)) {
                    account = mailAccount;
                    break;
                }
            }

            String folderName = segmentList.get(1);
            String messageUid = segmentList.get(2);

            Folder folder = account.getLocalStore().getFolder(folderName);
            folder.open(1);
            message = folder.getMessage(messageUid);
            folder.close();

            if ((account != null) && (message != null)) {

                MessageCompose.actionForward(getActivity(), message,
                        null);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // creates and launches group intent
    final void openGroupView(String groupname) {

        // Opens the aggregator group screen in view mode for the named group.
        Intent groupDialog = new Intent(getActivity().getApplicationContext(),
                GeneralDialogFragmentActivity.class);
        groupDialog.putExtra("type", "view");
        groupDialog.putExtra("groupname", groupname);
        groupDialog.putExtra("fragtype", "aggregatorgroup");
        startActivity(groupDialog);

    }

    // pick a group for the given group action
    final void pickGroupForConversation(final String action,
                                        final String address) {

        // Lists all groups by name, ascending, and hands the chosen one to GroupMenuListener
        // together with the action ("view", "rename", "delete", "add" or "remove") and the
        // address. Names and colors are joined into two comma lists from the same rows, so
        // position i in both refers to one group; for example, rows (A, 1) and (B, 2) give A,B and
        // 1,2. Without a default country it shows dialog 2, and with no groups it shows dialog 0.
        String groupNameList = null;
        String groupColorList = null;

        // verify default country
        if (!TextUtils.isEmpty(defaultCountry)) {

            Cursor groupCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregateGroupsUri, new String[]{
                        "name",
                        "color"
            }, null, null, "name".concat(" ASC"));

            if (groupCursor.moveToFirst()) {

                // ----------- GROUP LIST ---------------

                do {

                    // append each of the groups
                    if (TextUtils.isEmpty(groupNameList)) {

                        groupNameList = groupCursor.getString(groupCursor
                                .getColumnIndex("name"));

                        groupColorList = groupCursor.getString(groupCursor
                                .getColumnIndex("color"));

                    } else {

                        groupNameList = groupNameList.concat(",").concat(
                                groupCursor.getString(groupCursor
                                .getColumnIndex("name")));

                        groupColorList = groupColorList.concat(",").concat(
                                groupCursor.getString(groupCursor
                                .getColumnIndex("color")));

                    }

                } while (groupCursor.moveToNext());

            }

            // cleanup
            try {
                groupCursor.close();
            } catch (Exception ex) {

            }

            if (!TextUtils.isEmpty(groupNameList)) {

                // get list of groups
                String[] eachGroup = groupNameList.split(",");

                // The two arrays stay aligned only while group names and colors contain no commas.
                String[] groupColors = groupColorList.split(",");

                // build dialog
                new MaterialDialog.Builder(getActivity())
                        .titleColorRes(R.color.primarycolor)
                        .items(eachGroup)
                        .itemsCallback(new GroupMenuListener(this, action,
                                groupColors, address)).show();

            } else {
                dialogMessage = "You have not yet created any Groups. Please navigate to options menu -> Manage Groups";
                showDialog(0);
            }

        } else {
            showDialog(2);
        }

    }

    // creates and launches the hashtag chooser
    final void showHashtagPicker() {

        // Offers only hashtags that have at least one address present in the message list. Each
        // hashtag's comma-separated addresses are tried in turn with "address like ?". The first
        // hit adds the name, records the name and its full address string in hashtagMap for the
        // listener, and stops checking that hashtag. For example, with addresses "a,b" where only
        // b has messages, the name is listed once.
        hashtagMap = new HashMap<String, String>();

        String groupNameList = null;

        Cursor hashtagCursor = getActivity().getContentResolver().query(
                AggregatorContentProvider.aggregateHashtagsUri, null, null, null,
                null);

        if (hashtagCursor.moveToFirst()) {

            // check address in the the aggregator messages table
            do {

                String hashName = hashtagCursor.getString(hashtagCursor
                        .getColumnIndex("name"));
                String hashAddress = hashtagCursor.getString(hashtagCursor
                        .getColumnIndex("address"));

                String[] hashvalues = hashAddress.split(",");

                for (String hash : hashvalues) {

                    // does the address exist in the aggregator table?
                    Cursor nameCursor = getActivity().getContentResolver()
                            .query(AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                                    null,
                                    "address like ?",
                                    new String[]{
                                        hash
                                    },
                                    null);

                    // check address
                    if (nameCursor.getCount() > 0) {

                        try {
                            nameCursor.close();
                        } catch (Exception ex) {

                        }

                        // no floating comma at first
                        if (TextUtils.isEmpty(groupNameList)) {

                            groupNameList = hashName;

                        } else {

                            groupNameList = groupNameList.concat(",").concat(hashName);

                        }

                        // break
                        hashtagMap.put(hashName, hashAddress);
                        break;

                    } else {

                        try {
                            nameCursor.close();
                        } catch (Exception ex) {

                        }

                    }

                }

            } while (hashtagCursor.moveToNext());

        }

        // cleanup
        try {
            hashtagCursor.close();
        } catch (Exception ex) {

        }

        if (!TextUtils.isEmpty(groupNameList)) {

            // get list of hashtags
            String[] eachGroup = groupNameList.split(",");

            // build dialog
            new MaterialDialog.Builder(getActivity())
                    .titleColorRes(R.color.primarycolor).items(eachGroup)
                    .itemsCallback(new HashtagFilterListener(this)).show();

        } else {
            // When no hashtag qualifies, the generic info dialog shows this message.
            dialogMessage = "You have no message(s) that match a hashtag criteria";
            showDialog(0);
        }

    }

    // Create group
    private void showCreateGroupDialog() {

        // verify default country
        if (!TextUtils.isEmpty(defaultCountry)) {

            // new instance
            MaterialDialog dialogBuilder = new MaterialDialog.Builder(getActivity())
                    .titleColorRes(R.color.primarycolor).title("Create Group")
                    .customView(R.layout.aggregatorgroup_add, true).positiveText("Create")
                    .negativeText("Cancel")
                    .callback(new GroupNameCallback(this)).build();

            // initialize the colorview
            groupNameInput = (EditText) dialogBuilder.getCustomView().findViewById(R.id.groupname);
            // Requires a default country, like group picking. The dialog's views are kept in
            // fields so that the color listeners and the create callback, which receive only this
            // fragment, can read the name and the chosen color.
            groupColorView = (ImageView) dialogBuilder.getCustomView().findViewById(R.id.groupcolor);
            colorPickerView = (ImageView) dialogBuilder.getCustomView().findViewById(R.id.colorpicker);

            colorPickerView.setOnClickListener(new ColorPickClickListener(this));

            groupColorView.setOnClickListener(new BackgroundColorClickListener(this));

            dialogBuilder.show();

        } else {
            showDialog(2);
        }

    }

    // show confirm group delete dialog
    final void confirmDeleteGroup(final String groupname) {

        // reset group color
        groupColor = 0;

        // build dialog
        new MaterialDialog.Builder(getActivity())
                .content("Delete ".concat(groupname).concat(" Group?")).positiveText("Yes")
                .negativeText("No").callback(new GroupDeleteCallback(this, groupname)).build().show();

    }

    // show rename group dialog
    final void showRenameGroupDialog(final String newName) {

        // reset group color
        groupColor = 0;

        // new instance
        MaterialDialog dialogBuilder = new MaterialDialog.Builder(getActivity())
                .titleColorRes(R.color.primarycolor).title("Rename Group")
                .customView(R.layout.aggregatorgroup_rename, true).positiveText("Rename")
                .negativeText("Cancel")
                .callback(new GroupSaveCallback(this)).build();

        // initialize the colorview
        groupNameInput = (EditText) dialogBuilder.getCustomView().findViewById(R.id.groupname);
        // Looks up the group named by the argument. Its stored color becomes groupColor and the
        // swatch background, and its name fills the old-name label. When no group matches,
        // groupColor stays 0 and the label stays empty; a color that fails to parse ends the
        // lookup at that point.
        oldGroupNameView = (TextView) dialogBuilder.getCustomView().findViewById(R.id.oldgroupname);
        groupColorView = (ImageView) dialogBuilder.getCustomView().findViewById(R.id.groupcolor);
        colorPickerView = (ImageView) dialogBuilder.getCustomView().findViewById(R.id.colorpicker);

        colorPickerView.setOnClickListener(new ThemeColorClickListener(this));

        groupColorView.setOnClickListener(new AccentColorClickListener(this));

        // get the group color
        try {

            Cursor groupCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregateGroupsUri, null,
                    "name =?",
                    new String[]{
                        newName
                    },
                    "name".concat(" ASC"));

            // populate views
            if (groupCursor.moveToFirst()) {

                String grpColor = groupCursor.getString(groupCursor
                        .getColumnIndex("color"));

                String grpName = groupCursor
                        .getString(groupCursor
                                .getColumnIndex("name"));

                if (!TextUtils.isEmpty(grpColor)) {
                    // For example, the stored value "-65536" parses to -65536, which is used
                    // directly as an ARGB color int.
                    groupColor = Integer.parseInt(grpColor);
                    groupColorView.setBackgroundColor(groupColor);
                }

                // old name
                oldGroupNameView.setText(grpName);

            }

            // cleanup
            groupCursor.close();

        } catch (Exception ex) {

        }

        dialogBuilder.show();

    }

    // add to group
    final void addToGroup(final String groupname, final String groupcolor,
                                                   final String groupaddress) {

        // With a known address, the addition runs on workerThread ahead of queued tasks. With an
        // empty address, as sent from the options menu, the group screen opens in add mode so the
        // user picks the addresses, and the group color is passed along.
        if (!TextUtils.isEmpty(groupaddress)) {

            // add to group
            workerThread.handler.postAtFrontOfQueue(new AddToGroupTask(this,
                    groupname, groupaddress, groupcolor));

        } else {

            // let the user pick the addresses
            Intent groupViewIntent = new Intent(getActivity()
                    .getApplicationContext(), GeneralDialogFragmentActivity.class);
            groupViewIntent.putExtra("type", "add");
            groupViewIntent.putExtra("groupname", groupname);
            groupViewIntent.putExtra("groupcolor", groupcolor);
            groupViewIntent.putExtra("fragtype", "aggregatorgroup");
            startActivity(groupViewIntent);

        }

    }

    // remove from group
    final void removeFromGroup(final String groupname, final String groupaddress) {

        // Same split as addToGroup, except that the remove screen receives no color.
        if (!TextUtils.isEmpty(groupaddress)) {

            // remove from group
            workerThread.handler.postAtFrontOfQueue(new RemoveFromGroupTask(
                    this, groupname, groupaddress));

        } else {

            // let the user pick the addresses
            Intent groupViewIntent = new Intent(getActivity()
                    .getApplicationContext(), GeneralDialogFragmentActivity.class);
            groupViewIntent.putExtra("type", "remove");
            groupViewIntent.putExtra("groupname", groupname);
            groupViewIntent.putExtra("fragtype", "aggregatorgroup");
            startActivity(groupViewIntent);

        }

    }

    /**
     * Every text change restarts the loader with a message search. An empty box becomes a null
     * search, which onCreateLoader treats as the unfiltered list with the filter reset.
     */
    @Override
    public boolean onQueryTextChange(String query) {

        final String search = TextUtils.isEmpty(query) ? null : query;

        // reset loader
        Bundle newBundle = new Bundle();
        newBundle.putString("type", "message");
        newBundle.putString("search", search);

        getLoaderManager().restartLoader(ALLLOADER, newBundle, this);

        return true;
    }

    /**
     * Returning false leaves submit handling to the SearchView, since the list already follows the
     * text through onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String arg0) {
        return false;
    }

    /**
     * Counts the unread incoming messages per type and refreshes the menu.
     */
    @SuppressLint("NewApi") @SuppressWarnings("deprecation")
    final void refreshCounts() {

        // Counts incoming rows of each type that are either still "pending" or were read at or
        // after checkMilli. For example, if syncIntervalMillis were 86400000 and now were
        // 90000000, checkMilli would be 3600000, so a call read at 4000000 counts and one read at
        // 3000000 does not unless it is pending. incomingCount applies the same test across all
        // types. An exception stops the pass, so counts not yet recomputed keep their earlier
        // values.
        try {

            // current timestamp
            long currentTime = new Date().getTime();

            long differenceMillis = ChatMessageUtils.syncIntervalMillis;

            long checkMilli = currentTime - differenceMillis;

            // get call count
            Cursor callCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregatorDetailsUri, new String[] {
                            "read"
                    },
                    "type = ? and direction = ? and (readdate >= ? or read = ? )",
                    new String[] {
                            "call", "incoming", String.valueOf(checkMilli), "pending"
                    }, null);

            // get call count
            callCount = String.valueOf(callCursor.getCount());

            // close cursor
            try {
                callCursor.close();
            } catch (Exception ex) {

            }

            // get chat count
            Cursor chatCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregatorDetailsUri, new String[] {
                            "read"
                    },
                    "type = ? and direction = ? and (readdate >= ? or read = ? )",
                    new String[] {
                            "chat", "incoming", String.valueOf(checkMilli), "pending"
                    }, null);

            // get chat count
            chatCount = String.valueOf(chatCursor.getCount());

            // close cursor
            try {
                chatCursor.close();
            } catch (Exception ex) {

            }

            // get sms count
            Cursor smsCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregatorDetailsUri, new String[] {
                            "read"
                    },
                    "type = ? and direction = ? and (readdate >= ? or read = ? )",
                    new String[] {
                            "sms", "incoming", String.valueOf(checkMilli), "pending"
                    }, null);

            // get sms count
            smsCount = String.valueOf(smsCursor.getCount());

            // close cursor
            try {
                smsCursor.close();
            } catch (Exception ex) {

            }

            // get email count
            Cursor emailCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregatorDetailsUri, new String[] {
                            "read"
                    },
                    "type = ? and direction = ? and (readdate >= ? or read = ? )",
                    new String[] {
                            "email", "incoming", String.valueOf(checkMilli), "pending"
                    }, null);

            // get email count
            emailCount = String.valueOf(emailCursor.getCount());

            // close cursor
            try {
                emailCursor.close();
            } catch (Exception ex) {

            }

            // get money count
            Cursor moneyCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregatorDetailsUri, new String[] {
                            "read"
                    },
                    "type = ? and direction = ? and (readdate >= ? or read = ? )",
                    new String[] {
                            "money", "incoming", String.valueOf(checkMilli), "pending"
                    }, null);

            // get money count
            moneyCount = String.valueOf(moneyCursor.getCount());

            // close cursor
            try {
                moneyCursor.close();
            } catch (Exception ex) {

            }

            // get total incoming count
            Cursor filterCursor = getActivity().getContentResolver().query(
                    AggregatorContentProvider.aggregatorDetailsUri, new String[] {
                            "read"
                    },
                    "direction = ? and (readdate >= ? or read = ? )",
                    new String[] {
                            "incoming", String.valueOf(checkMilli), "pending"
                    }, null);

            // filter count
            incomingCount = String.valueOf(filterCursor.getCount());

            // close cursor
            try {
                filterCursor.close();
            } catch (Exception ex) {

            }

            // recreate menu to reflect new count values
            if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb and later the menu is rebuilt, so onCreateOptionsMenu redraws the
                // badge from the new incomingCount.
                getActivity().invalidateOptionsMenu();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Marks the list as unfiltered. filterType "unified" lets onResume clear notifications,
     * accountFilter is emptied, and a lastFilterTime of 0 turns off the expiry check in onResume.
     */
    final void resetFilter() {

        filterType = "unified";
        accountFilter = "";
        lastFilterTime = 0;

    }

    /**
     * Reads the launching intent once the views exist and takes the first case that applies. An
     * address with a compose type opens the matching SMS, email or call chooser and restores the
     * full list. A "filtertype" extra applies an unread filter and clears email notifications.
     * Otherwise a data URI goes to handleContactIntent, followed by the full list. An unknown
     * compose type, or an error, only skips the chooser.
     */
    private void applyLaunchFilters() {

        // check for incoming filters
        Bundle incomingBundle = getActivity().getIntent().getExtras();
        String emailFilterType = getActivity().getIntent().getStringExtra("filtertype");
        String email = getActivity().getIntent().getStringExtra("address");
        String myType = getActivity().getIntent().getStringExtra("type");

        // This case needs both an address and a type, and it wins even when the intent also
        // carries a filtertype.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(myType)) {

            try {

                if (myType.equalsIgnoreCase("smscompose")) {

                    // incoming default number
                    showSmsTypeChooser(email, "", "New");

                } else if (myType.equalsIgnoreCase("emailcompose")) {

                    // show email options
                    showEmailAccountChooser(email);

                } else if (myType.equalsIgnoreCase("callcompose")) {

                    // show call types
                    showCallTypeChooser(email);

                }

            } catch (Exception ex) {

            }

            resetFilter();

            // reset loader
            getLoaderManager().restartLoader(ALLLOADER, null, this);

        } else if ((incomingBundle != null)
                && !TextUtils.isEmpty(emailFilterType)) {

            try {

                Bundle emailBundle = incomingBundle;

                String filtertype = emailBundle.getString("filtertype");
                emailBundle.getString("filterextra");

                // The three unread filters are applied when the intent names one.
                if (!TextUtils.isEmpty(filtertype)) {

                    // Only the three unread names restart the loader. "unified" and any other
                    // value leave the list as it was.
                    if (!filtertype.equalsIgnoreCase("unified")) {

                        if (filtertype.equalsIgnoreCase("unreadsms")) {

                            Bundle newBundle = new Bundle();
                            newBundle.putString("type", "group");
                            newBundle.putString("search", "unreadsms");
                            getLoaderManager().restartLoader(ALLLOADER, newBundle, this);

                        } else if (filtertype.equalsIgnoreCase("unreademail")) {

                            Bundle newBundle = new Bundle();
                            newBundle.putString("type", "group");
                            newBundle.putString("search", "unreademail");
                            getLoaderManager().restartLoader(ALLLOADER, newBundle, this);

                        } else if (filtertype.equalsIgnoreCase("unreadchat")) {

                            Bundle newBundle = new Bundle();
                            newBundle.putString("type", "group");
                            newBundle.putString("search", "unreadchat");
                            getLoaderManager().restartLoader(ALLLOADER, newBundle, this);

                        }

                    }
                }

                // Only email notifications carry a searchObject; for the others this
                // notification clearing fails and is skipped.
                // get accounts
                AccountManager2 accountManager = AccountManager2.getInstance(getActivity());

                // get search
                LocalSearch currentSearch = (LocalSearch) getArguments()
                        .getParcelable("searchObject");

                String[] accUuids = currentSearch.getAccountUuids();
                Account2 currentAccount = null;
                // A search that names exactly one account, and not all accounts, limits the
                // clearing to that account. Otherwise the notifications of every account are
                // cleared.
                if (accUuids.length == 1
                        && !currentSearch.searchAllAccounts()) {
                    currentAccount = accountManager.getAccount(accUuids[0]);
                }

                List<Account2> accounts = (currentAccount != null) ? Collections
                        .singletonList(currentAccount) : accountManager.getAccounts();

                for (Account2 acct : accounts) {
                    messagingController.clearAccountNotifications(acct);
                }

            } catch (Exception ex) {

            }

        } else if (getActivity().getIntent().getData() != null) {
            Intent i = getActivity().getIntent();

            // contact intent
            try {
                handleContactIntent(i);
            } catch (Exception ex) {

            }

            resetFilter();

            // reset loader
            getLoaderManager().restartLoader(ALLLOADER, null, this);

        }

    }

    /**
     * A contacts provider URI without an explicit MIME type opens the action chooser. A URI with
     * one of the app's contact row MIME types is queried through the app's raw contact account,
     * and the row's data3 value (first in the projection) starts the matching action. smsto, sms
     * and mailto URIs open the SMS or email chooser with the scheme-specific part as the address.
     * Anything else is ignored.
     */
    private void handleContactIntent(Intent i) {
        Uri data = i.getData();
        String authority = data.getAuthority();
        String explicitMimeType = i.getType();
        String scheme = data.getScheme();

        if (ContactsContract.AUTHORITY.equalsIgnoreCase(authority)
                && TextUtils.isEmpty(explicitMimeType)) {

            // user has clicked contact
            String[] actionList = {
                    "Free Call", "CALL", "SMS", "CHAT", "MONEY", "EMAIL"
            };

            // build dialog
            new MaterialDialog.Builder(getActivity()).title("Action Type")
                    .titleColorRes(R.color.primarycolor).items(actionList)
                    .itemsCallback(new ContactActionListener(this, data)).show();

        } else if (getActivity().getString(R.string.TANACALL_MIMETYPE_ITEM)
                .equalsIgnoreCase(explicitMimeType)) {

            // user has clicked call
            Uri callUri = data.buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            getActivity().getString(R.string.app_name))
                    .appendQueryParameter(RawContacts.ACCOUNT_TYPE,
                            getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE))
                    .build();

            Cursor c = getActivity().getContentResolver().query(callUri, new String[] {
                    "data3", "data1", }, null, null, null);
            // data3 may hold several numbers joined by commas, each offered as a separate item, so
            // "111,222" gives two items. An empty cursor shows nothing.
            if (c.moveToFirst()) {

                String allPhones = c.getString(0);
                String[] phoneArray = allPhones.split(",");

                // build dialog
                new MaterialDialog.Builder(getActivity()).title("Pick the Number")
                        .titleColorRes(R.color.primarycolor).items(phoneArray).itemsCallback(new DialerItemListener(this)).show();

            }

            try {
                c.close();
            } catch (Exception ex) {

            }

        } else if (getActivity().getString(R.string.TANACHAT_MIMETYPE_ITEM)
                .equalsIgnoreCase(explicitMimeType)) {

            // user has clicked chat

            // start dialog
            Intent settingsActivity = new Intent(getActivity().getApplicationContext(),
                    GeneralDialogFragmentActivity.class);

            Uri chatUri = data.buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            getActivity().getString(R.string.app_name))
                    .appendQueryParameter(RawContacts.ACCOUNT_TYPE,
                            getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE))
                    .build();

            Cursor c = getActivity().getContentResolver().query(chatUri, new String[] {
                    "data3", "data1", }, null, null, null);
            if (c.moveToFirst()) {

                try {
                    settingsActivity.putExtra("type", "chat");
                    settingsActivity.putExtra("fragtype", "chat");
                    settingsActivity.putExtra("address", c.getString(0));
                    // Request code 46743 lets onActivityResult narrow the list to this chat
                    // afterwards.
                    startActivityForResult(settingsActivity, 46743);
                } catch (Exception ex) {

                }

            }

            try {
                c.close();
            } catch (Exception ex) {

            }

        } else if (getActivity().getString(R.string.TANAMONEY_MIMETYPE_ITEM)
                .equalsIgnoreCase(explicitMimeType)) {

            // user has clicked money
            Intent settingsActivity = new Intent(getActivity().getApplicationContext(),
                    GeneralDialogFragmentActivity.class);

            Uri moneyUri = data.buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            getActivity().getString(R.string.app_name))
                    .appendQueryParameter(RawContacts.ACCOUNT_TYPE,
                            getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE))
                    .build();

            Cursor c = getActivity().getContentResolver().query(moneyUri, new String[] {
                    "data3", "data1", }, null, null, null);
            if (c.moveToFirst()) {

                try {
                    settingsActivity.putExtra("type", "otheruser");
                    settingsActivity.putExtra("fragtype", "money");
                    settingsActivity.putExtra("address", c.getString(0));
                    startActivity(settingsActivity);
                } catch (Exception ex) {

                }

            }

            try {
                c.close();
            } catch (Exception ex) {

            }

        } else if (getActivity().getString(R.string.TANAEMAIL_MIMETYPE_ITEM)
                .equalsIgnoreCase(explicitMimeType)) {

            // user has clicked email
            Uri emailUri = data.buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            getActivity().getString(R.string.app_name))
                    .appendQueryParameter(RawContacts.ACCOUNT_TYPE,
                            getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE))
                    .build();

            Cursor c = getActivity().getContentResolver().query(emailUri,
                    new String[] {
                            "data3", "data1",
                    }, null,
                    null, null);
            if (c.moveToFirst()) {

                try {
                    // show email options
                    showEmailAccountChooser(c.getString(0));
                } catch (Exception ex) {

                }

            }

            try {
                c.close();
            } catch (Exception ex) {

            }

        } else if (getActivity().getString(R.string.NORTAVIK_MIMETYPE_ITEM)
                .equalsIgnoreCase(explicitMimeType)) {

            // user has clicked sms
            Uri smsUri = data.buildUpon()
                    .appendQueryParameter(RawContacts.ACCOUNT_NAME,
                            getActivity().getString(R.string.app_name))
                    .appendQueryParameter(RawContacts.ACCOUNT_TYPE,
                            getActivity().getString(R.string.TANACONTACTSACCOUNT_TYPE))
                    .build();

            Cursor c = getActivity().getContentResolver().query(smsUri, new String[] {
                    "data3", "data1", }, null, null, null);
            if (c.moveToFirst()) {

                String allPhones = c.getString(0);
                String[] numbers = allPhones.split(",");

                // build dialog
                new MaterialDialog.Builder(getActivity()).title("Pick the Number")
                        .titleColorRes(R.color.primarycolor).items(numbers).itemsCallback(new SmsItemListener(this)).show();

            }

            try {
                c.close();
            } catch (Exception ex) {

            }

        } else if ("smsto".equalsIgnoreCase(scheme)) {

            // For sms:123 or smsto:123 the scheme-specific part is "123", which becomes the
            // address.
            showSmsTypeChooser(data.getSchemeSpecificPart(), "", "New");

        } else if ("sms".equalsIgnoreCase(scheme)) {

            showSmsTypeChooser(data.getSchemeSpecificPart(), "", "New");

        } else if ("mailto".equalsIgnoreCase(scheme)) {

            // show email options
            showEmailAccountChooser(data.getSchemeSpecificPart());
        }
    }

    /**
     * Ten simultaneous streams, with the audio attributes set to media usage and sonification
     * content.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPool() {

        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        SoundPool.Builder mAudioBank = new SoundPool.Builder();
        mAudioBank.setMaxStreams(10).setAudioAttributes(attr);

        soundPool = mAudioBank.build();

    }

    /**
     * Pre-Lollipop constructor: ten streams on the notification stream type.
     */
    protected void createLegacySoundPool() {

        soundPool = new SoundPool(10, AudioManager.STREAM_NOTIFICATION, 0);

    }

    public String getLatestAddress(String type) {

        String address = null;

        // latest addresses of the given type
        Cursor latestSmsNumbers = getActivity().getContentResolver()
                .query(AggregatorContentProvider.aggregatorDetailsWithGroupMembersDetailsUri,
                        null, "type =?", new String[] {
                                type
                        },
                        "datemilli".concat(" DESC"));

        int smsCounter = 0;

        // loop through the result
        if (latestSmsNumbers.moveToFirst()) {

            String addressValue;

            // moveToNext runs before the counter test, so the loop ends after the second distinct
            // address or at the last row.
            do {

                addressValue = latestSmsNumbers.getString(latestSmsNumbers
                        .getColumnIndex("address"));
                String strippedAddress = addressValue.replace("@taname", "");
                String cleanAddress = strippedAddress.replace("+", "").replace("-", "")
                        .replace("(", "").replace(")", "").replace(" ", "");

                if (new EmailChecker().isEmail(strippedAddress)
                        || !TextUtils.isDigitsOnly(cleanAddress)) {

                } else {
                    // lookup address
                    addressValue = ChatMessageUtils
                            .toInternationalNumber(addressValue, getActivity());
                }

                if (TextUtils.isEmpty(address)) {

                    address = addressValue;
                    smsCounter++;

                } else {

                    if (!address.contains(addressValue)) {

                        address = address.concat(",").concat(addressValue);
                        smsCounter++;

                    }

                }

            } while (latestSmsNumbers.moveToNext() && (smsCounter < 2));

        }

        // cleanup
        try {
            latestSmsNumbers.close();
        } catch (Exception ex) {

        }

        return address;

    }

    /**
     * The first item is a blank email, followed by up to two recent email addresses. With none,
     * the account chooser opens directly with an empty address.
     */
    public void showNewEmailPicker() {

        // get latest email address
        String latestAddress = getLatestAddress("email");

        if (!TextUtils.isEmpty(latestAddress)) {

            // compose options
            String types = "New Blank Email";

            types += "," + latestAddress;

            // split into array
            String[] typeList = types.split(",");

            // build dialog
            new MaterialDialog.Builder(getActivity()).title("New Email")
                    .titleColorRes(R.color.primarycolor).items(typeList)
                    .itemsCallback(new DestinationItemListener(this)).show();

        } else {
            showEmailAccountChooser("");
        }

    }

    /**
     * Dialpad comes first, then up to two recent call addresses. With none, the dialer opens
     * straight away.
     */
    public void showNewCallPicker() {

        // get latest call address
        String latestAddress = getLatestAddress("call");

        if (!TextUtils.isEmpty(latestAddress)) {

            // compose options
            String types = "Dialpad";

            types += "," + latestAddress;

            // split into array
            String[] typeList = types.split(",");

            // build dialog
            new MaterialDialog.Builder(getActivity()).title("New Call")
                    .titleColorRes(R.color.primarycolor).items(typeList)
                    .itemsCallback(new DialerLaunchListener(this)).show();

        } else {
            Intent settingsActivity = new Intent(getActivity()
                    .getApplicationContext(), DialerActivity.class);
            startActivity(settingsActivity);
        }

    }

    /**
     * The two values match the direction searches that onCreateLoader accepts under type "group".
     */
    public void showDirectionPicker() {

        // direction options
        String[] directions = {
                "incoming", "outgoing"
        };

        // build dialog
        new MaterialDialog.Builder(getActivity()).title("Direction Type")
                .titleColorRes(R.color.primarycolor).items(directions)
                .itemsCallback(new GroupSearchListener(this)).show();

    }

    // ---------------Password Dialog------------------

    private void showLoginDialog() {

        // autoDismiss(false) keeps the dialog open after a button press, and cancelable(false)
        // blocks back presses and outside taps, so closing it is left to the callback.
        // passwordInput keeps the field for that callback, which receives only this fragment.
        MaterialDialog dialogBuilder = new MaterialDialog.Builder(
                getActivity()).customView(R.layout.myprofilelogin, true).autoDismiss(false)
                .cancelable(false).titleColorRes(R.color.primarycolor)
                .title("Login").positiveText("Login")
                .negativeText("Cancel")
                .callback(new PasswordDialogCallback(this))
                .build();

        passwordInput = (EditText) dialogBuilder.getCustomView()
                .findViewById(R.id.pass1);

        // show the dialog
        dialogBuilder.show();

    }

    /**
     * Shown from onResume until the tutorialstatus preference contains "yes". The dialog cannot be
     * cancelled, so it closes through Proceed, which runs the callback.
     */
    private void showTutorialDialog() {

        new MaterialDialog.Builder(getActivity())
                .contentColorRes(R.color.primarytext)
                .content(
                        "Please note that Orbitly does not store any of your communication details or phone contacts on the Orbitly Server. All communication details remain on your phone. Orbitly enables your to manage all your communication in one intuitive interface.")
                .positiveText("Proceed").titleColorRes(R.color.primarycolor)
                .title("Information").cancelable(false)
                .callback(new TutorialDialogCallback(this))
                .show();

    }

}
