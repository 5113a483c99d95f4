/*
 * Robolectric tests start TanaHome and check the Aggregator fragment it places in R.id.content
 * against rows written through AggregatorContentProvider. Before each test,
 * registeredUserWithMessages registers an empty contacts provider, stores login preferences and
 * inserts three rows (sms, chat, call). Loaders deliver results from background threads, so tests
 * poll with waitFor, which idles the main looper until a condition holds. Other helpers count the
 * list's cursor rows, count loader threads by name, and tap MaterialDialog entries to capture the
 * intent the home screen starts.
 */
package com.drasarex.tana.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.activity.MessageList;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.fsck.k9.search.LocalSearch;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;
import com.drasarex.tana.ui.TanaHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The unified inbox as a registered user meets it: TanaHome hosting the Aggregator over the
 * aggregator provider's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxJobsTest {

    private Context context;

    /** The phone's contacts provider (a host part): a phone with no contacts. */
    public static class NoPhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            // Returns an empty cursor with the requested columns; a null projection falls back to
            // a single "_id" column, because MatrixCursor needs a column array.
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns no URI, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void phoneWithoutContacts() {
        // Registering under the contacts authority makes contacts queries during the test reach
        // this empty stub.
        Robolectric.setupContentProvider(NoPhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Before
    public void registeredUserWithMessages() {
        context = RuntimeEnvironment.getApplication();
        phoneWithoutContacts();
        // commit writes synchronously, so the values are stored before any test starts TanaHome.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("registrationstatus", "yes").putString("username", "alice")
                .putString("password", "secret").putString("tutorialstatus", "yes").commit();
        // Timestamps 1000, 2000 and 3000 give three rows; inboxListsTheProviderRows expects
        // exactly this count.
        addMessage("sms", "+263771000001", "lunch at noon?", "1000");
        addMessage("chat", "bob@taname", "see you soon", "2000");
        addMessage("call", "+263771000002", "", "3000");
    }

    private void addMessage(String type, String address, String msg, String datemilli) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("address", address);
        values.put("msg", msg);
        values.put("direction", "incoming");
        // Chat rows get typeextra "normal" and every other type gets "incoming"; the media test
        // later overwrites this value with "media".
        values.put("typeextra", type.equals("chat") ? "normal" : "incoming");
        values.put("datemilli", datemilli);
        values.put("date", datemilli);
        values.put("read", "read");
        // The insert goes through the content resolver, so the row reaches the provider registered
        // for aggregatorDetailsUri.
        context.getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, values);
    }

    static TanaHome startHome(Intent intent) {
        // setup() drives the activity through create, start and resume to a visible state before
        // it is returned.
        return Robolectric.buildActivity(TanaHome.class, intent).setup().get();
    }

    static Aggregator inbox(TanaHome home) {
        // The cast throws ClassCastException if R.id.content holds a fragment other than an
        // Aggregator.
        return (Aggregator) home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Runs the main looper until the condition holds (loaders load on background threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 250 rounds with a 20 ms sleep in each, about five seconds plus looper work,
        // before the final check.
        for (int i = 0; i < 250; i++) {
            // Idling runs tasks queued on the main looper, which is where loader results posted
            // from background threads are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the loop, so a timeout fails with a message instead of returning
        // quietly.
        assertTrue("condition not reached", condition.call());
    }

    /** Rows the list shows once a cursor has been loaded into it; -1 before that. */
    static int rows(Aggregator inbox) {
        ListView list = (ListView) inbox.getView().findViewById(R.id.chat_messages);
        CursorAdapter adapter = (CursorAdapter) list.getAdapter();
        // -1 keeps "nothing loaded yet" apart from a loaded empty cursor, which
        // homeHandsItsExtrasToTheInbox waits for as 0.
        return adapter == null || adapter.getCursor() == null ? -1 : adapter.getCount();
    }

    @Test
    public void inboxListsTheProviderRows() throws Exception {
        final Aggregator inbox = inbox(startHome(new Intent(context, TanaHome.class)));

        waitFor(() -> rows(inbox) == 3);
    }

    @Test
    public void aMediaChatWhoseFileIsGoneIsStillListed() throws Exception {
        // A fourth chat row with the smallest timestamp, 100.
        addMessage("chat", "carol@taname", "holiday photo", "100");
        ContentValues media = new ContentValues();
        media.put("typeextra", "media");
        media.put("mediatype", "jpg");
        media.put("medialocalurl", "content://media/external/images/media/999");
        // The selection matches only carol's row and marks it as a jpg whose content URI points at
        // a media item the test never creates.
        context.getContentResolver().update(AggregatorContentProvider.aggregatorDetailsUri, media,
                "address = ?", new String[] {"carol@taname"});

        final Aggregator inbox = inbox(startHome(new Intent(context, TanaHome.class)));

        // The three rows from setup plus carol's row.
        waitFor(() -> rows(inbox) == 4);
        ListView list = (ListView) inbox.getView().findViewById(R.id.chat_messages);
        // The test expects the first visible child to be carol's row; the preview check below
        // confirms it.
        final View row = list.getChildAt(0);
        // The preview text is filled asynchronously, so it is polled rather than read once.
        waitFor(() -> "holiday photo".equals(((TextView) row.findViewById(R.id.preview)).getText().toString()));
        // The image view stays visible even though the media file cannot be found.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void closingTheInboxEndsItsLoaderThreads() throws Exception {
        // Taking a baseline allows for matching threads that other tests left alive.
        final int before = loaderThreads();
        ActivityController<TanaHome> home = Robolectric.buildActivity(TanaHome.class,
                new Intent(context, TanaHome.class)).setup();
        // setup() is expected to start exactly five threads whose names match the pattern in
        // loaderThreads.
        assertEquals(before + 5, loaderThreads());

        // Full teardown; the threads end asynchronously, so the count is polled back to the
        // baseline.
        home.pause().stop().destroy();
        waitFor(() -> loaderThreads() == before);
    }

    /** The live worker threads of the inbox's avatar, text, name, read status and hashtag loaders. */
    private static int loaderThreads() {
        int n = 0;
        // The map's key set holds the threads alive in the JVM; String.matches needs the whole
        // name to match, so names with extra characters are not counted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().matches(
                    "BackgroundImageLoader|LooperThread|SecondLooperThread|BackgroundReadLoader|ContactInfoCache")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void filterSheetNarrowsTheListToOneType() throws Exception {
        final Aggregator inbox = inbox(startHome(new Intent(context, TanaHome.class)));
        waitFor(() -> rows(inbox) == 3);

        // the user picks "SMS" in the filter bottom sheet
        new FilterSheetClickListener(new ShowFilterSheetTask(new LoadAndShowSheetTask(inbox)))
                .onClick(null, R.id.bottomsheet_sms);

        // Only the single sms row from setup is left after the filter.
        waitFor(() -> rows(inbox) == 1);
        assertEquals("sms", inbox.filterType);
        // Applying a filter also shows the filter label container.
        assertEquals(View.VISIBLE, inbox.getView().findViewById(R.id.filterlabelcontainer)
                .getVisibility());
    }

    @Test
    public void composeButtonsStartTheirScreens() throws Exception {
        TanaHome home = startHome(new Intent(context, TanaHome.class));
        View root = inbox(home).getView();

        // Entry 0 of the sms chooser starts the sms form with type "account".
        Intent sms = pick(home, root, R.id.composesms, 0);
        assertEquals("sms", sms.getStringExtra("fragtype"));
        assertEquals("account", sms.getStringExtra("type"));

        // For money, entry 2 of the chooser leads to type "bank".
        Intent money = pick(home, root, R.id.composemoney, 2);
        assertEquals("money", money.getStringExtra("fragtype"));
        assertEquals("bank", money.getStringExtra("type"));

        Intent chat = pick(home, root, R.id.composechat, 0);
        assertEquals("chat", chat.getStringExtra("fragtype"));
        assertEquals("chat", chat.getStringExtra("type"));
    }

    /** Clicks a compose button, picks an entry of the chooser it shows, returns what started. */
    private static Intent pick(TanaHome home, View root, int button, int position) {
        root.findViewById(button).performClick();
        // Idling lets the click handler show its chooser before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        choose(chooser, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records the intents the activity started; each call takes the next one off
        // that record.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GeneralDialogFragmentActivity.class.getName(),
                started.getComponent().getClassName());
        return started;
    }

    /** Taps an entry of a list dialog. */
    static void choose(MaterialDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The entry's view is built fresh from the adapter, and the position is passed as both
        // position and id.
        dialog.onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void homeHandsItsExtrasToTheInbox() throws Exception {
        // the account was set up on an earlier start
        AccountManager.get(context).addAccountExplicitly(new Account(
                context.getString(R.string.app_name),
                context.getString(R.string.TANACONTACTSACCOUNT_TYPE)), "secret", null);
        Intent notification = new Intent(context, TanaHome.class);
        notification.putExtra("filtertype", "unreademail");
        // LocalSearch is Parcelable, so the fragment's arguments can hand it back through
        // getParcelable.
        notification.putExtra("searchObject", new LocalSearch("account-1"));

        final Aggregator inbox = inbox(startHome(notification));

        assertEquals("unreademail", inbox.getArguments().getString("filtertype"));
        assertNotNull(inbox.getArguments().getParcelable("searchObject"));
        // the unread email filter is applied: no email rows, so the list is empty
        waitFor(() -> rows(inbox) == 0 && "unreademail".equals(inbox.filterType));
    }

    @Test
    public void anEmailRowOpensTheMessage() throws Exception {
        // Creates a local mail account whose store holds the message used below.
        Account2 account = AccountManager2.getInstance(context).addAccount("alice@localhost", "Alice", "pw",
                "127.0.0.1", 1, "127.0.0.1", 1, false);
        Folder folder = account.getLocalStore().getFolder(account.getInboxFolderName());
        MailMessage message = new MailMessage(folder, "12");
        message.setSubject("Plans");
        folder.open(Folder.OPEN_MODE_RW);
        // The stored message keeps uid "12", which the row uid below refers to.
        folder.storeMessage(message);
        folder.close();
        TanaHome home = startHome(new Intent(context, TanaHome.class));

        // The uid is built from the account number, folder name and message uid, so it points at
        // the stored message.
        String uid = "email://messages/" + account.getAccountNumber() + "/" + folder.getName() + "/12";
        // Only the sender, type, direction, uid, subject and "expandmessage" action are given; the
        // remaining arguments are null.
        inbox(home).onItemAction(null, "bob@example.com", "email", "1", "incoming", null, uid, "Plans", null,
                "expandmessage");

        // Expanding an email row is expected to start MessageList.
        assertEquals(MessageList.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
