/*
 * Opens one message named by a MessageReference in its intent, reads it from the account's local
 * store and fills the text fields. Callers get the intent from actionDisplayMessageIntent() and
 * start it themselves. If the reference is missing or the message is no longer stored, it shows a
 * toast and closes before any layout is set.
 */
package com.drasarex.fsck.k9.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.drasarex.fsck.k9.mail.MailMessage;
import com.drasarex.tana.R;

/**
 * Shows one stored message: sender, recipients, date, subject and text.
 */
public class MessageList extends Activity {

    private static final String EXTRA_REFERENCE = "reference";

    public static Intent actionDisplayMessageIntent(Context context, MessageReference reference) {
        Intent intent = new Intent(context, MessageList.class);
        intent.putExtra(EXTRA_REFERENCE, reference);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageReference reference = (MessageReference) getIntent().getSerializableExtra(EXTRA_REFERENCE);
        // A missing reference and a message that cannot be restored are both handled by the same
        // null check.
        MailMessage message = reference == null ? null : reference.restoreToLocalMessage(this);
        if (message == null) {
            Toast.makeText(this, R.string.email_message_missing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.email_message_view);
        ((TextView) findViewById(R.id.email_message_from)).setText(message.getFrom());
        ((TextView) findViewById(R.id.email_message_to)).setText(message.getTo());
        ((TextView) findViewById(R.id.email_message_date)).setText(DateUtils.formatDateTime(this,
                message.getSentDate().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        ((TextView) findViewById(R.id.email_message_subject)).setText(message.getSubject());
        ((TextView) findViewById(R.id.email_message_body)).setText(message.getBody());
    }
}
