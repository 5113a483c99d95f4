/*
 * Fills a compose form from its intent and then sends the message or saves it as a draft. onCreate
 * takes the account from the message reference, else the account uuid, else the default account.
 * It then fills the fields for a reply, forward, draft, SENDTO or plain recipient. send() checks
 * the recipients, builds a message for the sent folder and passes it to MessagingController on a
 * background thread; once it is sent, the draft it came from is deleted. saveDraft() writes
 * directly to the local drafts folder, reusing an opened draft's uid.
 */
package com.drasarex.fsck.k9.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.AccountManager2;
import com.drasarex.fsck.k9.controller.MessagingController;
import com.drasarex.fsck.k9.mail.Folder;
import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.tana.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Writes and sends a message: a new one, a reply, a forward or a saved draft. Sending goes through
 * the MessagingController (SMTP); a draft is kept in the local drafts folder.
 */
public class MessageCompose extends Activity {

    private static final String TAG = "MessageCompose";

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TO = "to";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_REFERENCE = "reference";
    private static final String EXTRA_REPLY_ALL = "replyAll";
    private static final String EXTRA_QUOTED_TEXT = "quotedText";

    private static final String ACTION_REPLY = "reply";
    private static final String ACTION_FORWARD = "forward";
    private static final String ACTION_EDIT_DRAFT = "draft";

    /**
     * Set only when editing a saved draft. send() deletes it after success, and saveDraft() reuses
     * its uid.
     */
    private Account2 account;
    private MailMessage draft;
    private EditText toView;
    private EditText subjectView;
    private EditText bodyView;

    public static void actionCompose(Context context, Account2 account, String to) {
        Intent intent = new Intent(context, MessageCompose.class);
        // The account travels as its uuid and is looked up again in onCreate.
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_TO, to);
        context.startActivity(intent);
    }

    /**
     * Replies to the sender, or with replyAll also to the other recipients. quotedText is quoted
     * instead of the message's own text when given.
     */
    public static void actionReply(Context context, MailMessage message, boolean replyAll, String quotedText) {
        Intent intent = new Intent(context, MessageCompose.class);
        intent.putExtra(EXTRA_ACTION, ACTION_REPLY);
        // Only a reference travels in the intent; onCreate reads the message again from the local
        // store.
        intent.putExtra(EXTRA_REFERENCE, message.makeMessageReference());
        intent.putExtra(EXTRA_REPLY_ALL, replyAll);
        intent.putExtra(EXTRA_QUOTED_TEXT, quotedText);
        context.startActivity(intent);
    }

    public static void actionForward(Context context, MailMessage message, String quotedText) {
        Intent intent = new Intent(context, MessageCompose.class);
        intent.putExtra(EXTRA_ACTION, ACTION_FORWARD);
        intent.putExtra(EXTRA_REFERENCE, message.makeMessageReference());
        intent.putExtra(EXTRA_QUOTED_TEXT, quotedText);
        context.startActivity(intent);
    }

    public static void actionEditDraft(Context context, MessageReference reference) {
        Intent intent = new Intent(context, MessageCompose.class);
        intent.putExtra(EXTRA_ACTION, ACTION_EDIT_DRAFT);
        intent.putExtra(EXTRA_REFERENCE, reference);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AccountManager2 accountManager = AccountManager2.getInstance(this);

        MessageReference reference = (MessageReference) intent.getSerializableExtra(EXTRA_REFERENCE);
        MailMessage source = null;
        // A reference outranks EXTRA_ACCOUNT: the account always comes from the referenced
        // message.
        if (reference != null) {
            account = accountManager.getAccount(reference.getAccountUuid());
            source = reference.restoreToLocalMessage(this);
        } else if (intent.getStringExtra(EXTRA_ACCOUNT) != null) {
            account = accountManager.getAccount(intent.getStringExtra(EXTRA_ACCOUNT));
        } else {
            account = accountManager.getDefaultAccount();
        }
        // Closes with a toast when no account is found, or when a reference was given but its
        // message is no longer stored.
        if (account == null || (reference != null && source == null)) {
            Toast.makeText(this, R.string.email_message_missing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.email_compose);
        ((TextView) findViewById(R.id.email_compose_from)).setText(account.getEmail());
        toView = (EditText) findViewById(R.id.email_compose_to);
        subjectView = (EditText) findViewById(R.id.email_compose_subject);
        bodyView = (EditText) findViewById(R.id.email_compose_body);

        // An explicit action is checked first; SENDTO data and EXTRA_TO are used only without one.
        String action = intent.getStringExtra(EXTRA_ACTION);
        if (ACTION_REPLY.equals(action)) {
            fillReply(source, intent.getBooleanExtra(EXTRA_REPLY_ALL, false), intent.getStringExtra(EXTRA_QUOTED_TEXT));
        } else if (ACTION_FORWARD.equals(action)) {
            fillForward(source, intent.getStringExtra(EXTRA_QUOTED_TEXT));
        } else if (ACTION_EDIT_DRAFT.equals(action)) {
            draft = source;
            toView.setText(source.getTo());
            subjectView.setText(source.getSubject());
            bodyView.setText(source.getBody());
        } else if (Intent.ACTION_SENDTO.equals(intent.getAction()) && intent.getData() != null) {
            toView.setText(intent.getData().getSchemeSpecificPart());
        } else if (intent.getStringExtra(EXTRA_TO) != null) {
            toView.setText(intent.getStringExtra(EXTRA_TO));
        }

        findViewById(R.id.email_compose_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.email_compose_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });
    }

    private void fillReply(MailMessage source, boolean replyAll, String quotedText) {
        List<String> to = new ArrayList<String>();
        // Senders come first. With replyAll, other recipients are added, skipping this account's
        // address in any case and exact repeats. For example, a message from bob to me and carol
        // gives "bob, carol".
        for (InternetAddress address : source.getFromAddresses()) {
            to.add(address.getAddress());
        }
        if (replyAll) {
            for (InternetAddress address : source.getRecipients()) {
                if (!address.getAddress().equalsIgnoreCase(account.getEmail()) && !to.contains(address.getAddress())) {
                    to.add(address.getAddress());
                }
            }
        }
        toView.setText(TextUtils.join(", ", to));
        subjectView.setText(prefixed("Re: ", source.getSubject()));

        // Text passed by the caller wins over the stored body.
        String text = quotedText != null ? quotedText : source.getBody();
        StringBuilder body = new StringBuilder("\n\n");
        body.append(getString(R.string.email_reply_header, source.getSentDate(), source.getFrom())).append('\n');
        // The limit of -1 keeps trailing empty strings, so blank lines are quoted too. For
        // example, "a\n\nb" becomes "> a", "> " and "> b".
        for (String line : String.valueOf(text).split("\n", -1)) {
            body.append("> ").append(line).append('\n');
        }
        bodyView.setText(body);
    }

    private void fillForward(MailMessage source, String quotedText) {
        subjectView.setText(prefixed("Fwd: ", source.getSubject()));
        // The forward header is followed by the text unquoted, unlike a reply.
        bodyView.setText("\n\n" + getString(R.string.email_forward_header, source.getFrom(), source.getTo(),
                source.getSentDate(), source.getSubject()) + "\n\n" + (quotedText != null ? quotedText : source.getBody()));
    }

    private static String prefixed(String prefix, String subject) {
        if (subject == null) {
            return prefix;
        }
        // The prefix test ignores case, so "RE: hi" stays as it is, "hi" becomes "Re: hi" and a
        // null subject gives just "Re: ".
        return subject.regionMatches(true, 0, prefix, 0, prefix.length()) ? subject : prefix + subject;
    }

    /**
     * The message as written, placed in the given folder of the account.
     */
    private MailMessage buildMessage(String folderName, String uid) {
        // The message belongs to the named local folder, which saveDraft() later opens to store
        // it.
        Folder folder = account.getLocalStore().getFolder(folderName);
        MailMessage message = new MailMessage(folder, uid);
        InternetAddress from = new InternetAddress();
        from.setAddress(account.getEmail());
        try {
            // setPersonal can throw for an unsupported encoding; the message is then built with
            // the bare address.
            from.setPersonal(account.getName());
        } catch (java.io.UnsupportedEncodingException e) {
            Log.w(TAG, "Sender name left out", e);
        }
        message.setFrom(from.toString());
        message.setTo(toView.getText().toString().trim());
        message.setSubject(subjectView.getText().toString());
        message.setBody(bodyView.getText().toString());
        message.setSentDate(new Date());
        // Marked seen so the user's own outgoing message does not count as unread.
        message.setSeen(true);
        return message;
    }

    private void send() {
        try {
            // The strict parse rejects malformed addresses. Empty input gives zero addresses,
            // which is turned into an AddressException so it gets the same toast.
            if (InternetAddress.parse(toView.getText().toString().trim(), true).length == 0) {
                throw new AddressException("No recipient");
            }
        } catch (AddressException e) {
            Toast.makeText(this, R.string.email_compose_bad_recipient, Toast.LENGTH_SHORT).show();
            return;
        }

        // A new "local:" uid from a random UUID names the message until anything else renames it.
        final MailMessage message = buildMessage(account.getSentFolderName(), "local:" + UUID.randomUUID());
        final MessagingController controller = MessagingController.getInstance(getApplication());
        // Sending runs off the UI thread; any exception leads to the failure toast instead of
        // crashing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    controller.sendMessage(account, message);
                    if (draft != null) {
                        // The draft is removed only after sendMessage returns, because a thrown
                        // exception skips this step.
                        controller.deleteMessages(Collections.singletonList(draft), null);
                    }
                    showResult(R.string.email_compose_sent, true);
                } catch (Exception e) {
                    Log.w(TAG, "Sending failed", e);
                    showResult(R.string.email_compose_send_failed, false);
                }
            }
        }).start();
    }

    private void showResult(final int messageId, final boolean done) {
        // Toasts and finish() must run on the UI thread, but this is called from the sending
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MessageCompose.this, messageId, Toast.LENGTH_SHORT).show();
                // Only success closes the screen; after a failure the written text stays for
                // another try.
                if (done) {
                    finish();
                }
            }
        });
    }

    private void saveDraft() {
        MailMessage message = buildMessage(account.getDraftsFolderName(),
                draft != null ? draft.getUid() : "local:" + UUID.randomUUID());
        Folder folder = message.getFolder();
        // The folder is opened for writing around the single store and closed after it, all on the
        // UI thread.
        folder.open(Folder.OPEN_MODE_RW);
        folder.storeMessage(message);
        folder.close();
        Toast.makeText(this, R.string.email_compose_draft_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
