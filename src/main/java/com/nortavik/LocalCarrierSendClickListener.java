/*
 * Sends the local carrier fragment's message straight through the phone's SMS service. It first
 * checks that a default country is set and that the recipients are valid. Then it registers
 * receivers for the sent and delivered broadcasts, normalises each comma-separated number, and
 * splits the text into SMS parts. The parts are sent to every number with one pending intent per
 * part. Finally a copy is written to the SMS sent box, a toast is shown and the activity finishes.
 */
package com.nortavik;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasarex.tana.R;

import java.util.ArrayList;

class LocalCarrierSendClickListener implements android.view.View.OnClickListener {
    final Nortavik_localcarrierfragment localCarrierFragment;

    LocalCarrierSendClickListener(Nortavik_localcarrierfragment nortavik_localcarrierfragment) {
        this.localCarrierFragment = nortavik_localcarrierfragment;
    }

    public void onClick(View arg0) {
        // An empty default country stops the send with error dialog 3, because numbers with a
        // leading zero could not be given a country code.
        if (this.localCarrierFragment.defaultCountry.equalsIgnoreCase("")) {
            this.localCarrierFragment.showErrorDialog(3);
            return;
        }
        EditText messageBox = (EditText) this.localCarrierFragment.getView().findViewById(R.id.editText2);
        // This must run before spannedBuilder is read, because messageText is copied from its
        // text.
        this.localCarrierFragment.replaceSmileysWithCodes(messageBox.getText());
        this.localCarrierFragment.messageText = this.localCarrierFragment.spannedBuilder.toString();
        if (this.localCarrierFragment.validateRecipient()) {
            // A new pair of receivers is registered on every tap, before anything is sent.
            // RECEIVER_NOT_EXPORTED limits them to broadcasts from this app.
            this.localCarrierFragment.getActivity().registerReceiver(new LocalCarrierSmsSentReceiver(this), new IntentFilter("SMS_SENT"), android.content.Context.RECEIVER_NOT_EXPORTED);
            this.localCarrierFragment.getActivity().registerReceiver(new LocalCarrierSmsDeliveredReceiver(this), new IntentFilter("SMS_DELIVERED"), android.content.Context.RECEIVER_NOT_EXPORTED);
            SmsManager sm = SmsManager.getDefault();
            String phoneNumber = this.localCarrierFragment.getRecipientNumbers();
            String recipientParam = "";
            String recipients = this.localCarrierFragment.getRecipientNumbers();
            String countryCode = this.localCarrierFragment.defaultCountry;
            String[] tempRecipients = recipients.split(",");
            for (int i = 0; i < tempRecipients.length; i++) {
                // This is the same rule the server paths use: a "00" prefix is stripped, and a
                // single leading "0" becomes the country code. With "44", "0712" becomes "44712".
                if (tempRecipients[i].startsWith("0")) {
                    if (tempRecipients[i].startsWith("00")) {
                        tempRecipients[i] = tempRecipients[i].replaceFirst("00", "");
                    } else {
                        tempRecipients[i] = tempRecipients[i].replaceFirst("0", countryCode);
                    }
                }
                if (i == tempRecipients.length - 1) {
                    phoneNumber = recipientParam.concat(tempRecipients[i]);
                } else {
                    phoneNumber = recipientParam.concat(tempRecipients[i]).concat(",");
                }
            }
            // An empty message is replaced by a single space, so there is always some text to
            // split and send.
            if (this.localCarrierFragment.messageText.length() <= 0) {
                this.localCarrierFragment.messageText = " ";
            }
            // divideMessage splits text that is too long for one SMS into the parts a multipart
            // send needs. For example, 200 plain GSM characters come out as two parts.
            ArrayList<String> parts = sm.divideMessage(this.localCarrierFragment.messageText);
            int numParts = parts.size();
            ArrayList<PendingIntent> sentIntents = new ArrayList(numParts);
            ArrayList<PendingIntent> deliveryIntents = new ArrayList(numParts);
            // One sent intent and one delivery intent are built per part, so each list matches the
            // part count. All of them use request code 0 and the same action, so each part reports
            // through the same broadcast.
            for (int i2 = 0; i2 < numParts; i2++) {
                PendingIntent sentPI = PendingIntent.getBroadcast(this.localCarrierFragment.getActivity().getApplicationContext(), 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
                PendingIntent deliveredPI = PendingIntent.getBroadcast(this.localCarrierFragment.getActivity().getApplicationContext(), 0, new Intent("SMS_DELIVERED"), PendingIntent.FLAG_IMMUTABLE);
                sentIntents.add(sentPI);
                deliveryIntents.add(deliveredPI);
            }
            // Each normalised number gets its own message.
            for (String number : tempRecipients) sm.sendMultipartTextMessage(number, null, parts, sentIntents, deliveryIntents);
            // The saved row uses the unnormalised recipient string as its address. Type "2" marks
            // it as a sent message in the SMS provider.
            ContentValues values = new ContentValues();
            values.put("address", this.localCarrierFragment.getRecipientNumbers());
            values.put("body", this.localCarrierFragment.messageText);
            values.put("type", "2");
            this.localCarrierFragment.smsUri = this.localCarrierFragment.getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
            Toast.makeText(this.localCarrierFragment.getActivity(), "SMS successfully sent", Toast.LENGTH_SHORT).show();
            // The activity finishes as soon as the sends are queued; the sent and delivery results
            // reach the registered receivers later.
            this.localCarrierFragment.getActivity().finish();
        }
    }
}
