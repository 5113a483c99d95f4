/*
 * Sends the composed message to every member of the selected group. It turns the typed text into
 * messageBody and resolves the group to a comma-separated number string. The route spinner then
 * picks the path: position 0 hands the send to GroupSmsThread, and SendResultHandler finishes it
 * later on the main thread. Position 1 sends at once through SmsManager from the device, stores
 * the message in the SMS provider and closes the activity. Dialog codes 0, 3 and 6 report an empty
 * group, no default country and no sender id.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.drasarex.tana.R;

import java.util.ArrayList;

class SendClickListener implements View.OnClickListener {

    final Nortavik_groupfragment fragment;

    SendClickListener(Nortavik_groupfragment mFragment) {
        this.fragment = mFragment;
    }

    @Override
    public void onClick(View v) {
        // With no default country nothing is sent and dialog 3 is shown; route 1 needs the country
        // code to rewrite numbers that start with a single 0.
        if (!fragment.defaultCountry.equalsIgnoreCase("")) {
            Spinner groupSpinner = (Spinner) fragment.getView().findViewById(R.id.spinner4);
            Spinner routeSpinner = (Spinner) fragment.getView().findViewById(R.id.spinner2);
            Spinner senderSpinner = (Spinner) fragment.getView().findViewById(R.id.spinner1);
            EditText msg = (EditText) fragment.getView().findViewById(R.id.editText2);
            fragment.replaceImageSpans(msg.getText());
            // messageBody is read from messageBuilder only after replaceImageSpans has run on the
            // typed text, so the two calls must stay in this order.
            fragment.messageBody = fragment.messageBuilder.toString();
            String groupString = fragment.getGroupNumbers(groupSpinner.getSelectedItem()
                    .toString());
            if (!TextUtils.isEmpty(groupString)) {
                // When isReady() is false the click does nothing and shows no dialog.
                if (fragment.isReady()) {
                    // Positions other than 0 and 1 match no case, so nothing is sent.
                    switch (routeSpinner.getSelectedItemPosition()) {

                        case 0:
                            String carrierId = null;
                            try {
                                // An empty sender spinner makes getSelectedItem() return null, so
                                // toString() throws, carrierId stays null and dialog 6 is shown.
                                carrierId = senderSpinner.getSelectedItem().toString();
                            } catch (Exception ignored) {
                            }
                            if ((carrierId != null)) {
                                // autoDismiss(false) keeps the progress dialog up until
                                // SendResultHandler cancels it.
                                MaterialDialog pDialog2 = new MaterialDialog.Builder(fragment.getActivity()).content(
                                        "communicating with server...")
                                        .progress(true, 0).autoDismiss(false).show();
                                SendResultHandler handler2 = new SendResultHandler(this, pDialog2, groupString);
                                // The handler is built before the thread because the thread
                                // reports back through it.
                                GroupSmsThread ts2 = new GroupSmsThread(this, groupString, senderSpinner, handler2);
                                ts2.start();
                            } else {
                                try {
                                    fragment.showDialog(6);
                                } catch (Exception ignored) {
                                }
                            }

                            break;

                        case 1:

                            // Both receivers are registered before sending so the broadcasts fired
                            // by the pending intents below reach them; RECEIVER_NOT_EXPORTED keeps
                            // other apps from delivering to them.
                            fragment.getActivity().registerReceiver(new SmsSentReceiver(this), new IntentFilter("SMS_SENT"), android.content.Context.RECEIVER_NOT_EXPORTED);
                            fragment.getActivity().registerReceiver(new SmsDeliveredReceiver(this), new IntentFilter("SMS_DELIVERED"), android.content.Context.RECEIVER_NOT_EXPORTED);
                            SmsManager sm = SmsManager.getDefault();
                            carrierId = String.valueOf(senderSpinner.getSelectedItem());
                            String defCountryCode = fragment.defaultCountry;
                            String[] groupStArray = groupString.split(",");
                            String destination = groupString;
                            String counter = "";
                            for (int ctr = 0; ctr < groupStArray.length; ctr++) {
                                // Numbers are rewritten in place: "0044123" loses its leading "00"
                                // and becomes "44123", while "0712" with country code "44" becomes
                                // "44712"; numbers not starting with 0 are kept.
                                if (groupStArray[ctr].startsWith("0")) {
                                    if (groupStArray[ctr].startsWith("00")) {
                                        groupStArray[ctr] = groupStArray[ctr].replaceFirst("00", "");
                                    } else {
                                        groupStArray[ctr] = groupStArray[ctr].replaceFirst("0", defCountryCode);
                                    }
                                }

                                // counter stays empty, so destination holds just the last number;
                                // the send below goes to every number of groupStArray.
                                if (ctr == (groupStArray.length - 1)) {
                                    destination = counter.concat(groupStArray[ctr]);
                                } else {
                                    destination = counter.concat(groupStArray[ctr]).concat(",");
                                }


                            }

                            // An empty body becomes a single space so there is text to divide and
                            // send.
                            if (fragment.messageBody.length() <= 0) {
                                fragment.messageBody = " ";
                            }
                            // divideMessage splits a long body into parts that each fit one SMS;
                            // the intent lists below need one entry per part.
                            ArrayList<String> messages = sm.divideMessage(fragment.messageBody);
                            int messageCount = messages.size();
                            ArrayList<PendingIntent> deliveryIntents = new ArrayList<>(messageCount);
                            ArrayList<PendingIntent> sentIntents = new ArrayList<>(messageCount);
                            for (int j = 0; j < messageCount; j++) {
                                // Every pass builds an equal intent with request code 0, so each
                                // list entry refers to the same broadcast and the receivers cannot
                                // tell the parts apart.
                                PendingIntent sentIntent = PendingIntent.getBroadcast(fragment.getActivity().getApplicationContext(),
                                        0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
                                PendingIntent deliveryIntent = PendingIntent.getBroadcast(fragment.getActivity().getApplicationContext(),
                                        0, new Intent("SMS_DELIVERED"), PendingIntent.FLAG_IMMUTABLE);
                                sentIntents.add(sentIntent);
                                deliveryIntents.add(deliveryIntent);
                            }
                            // Each normalised number gets its own multipart send with the same
                            // parts and intent lists, so the receivers fire once per part per
                            // number.
                            for (String number : groupStArray) sm.sendMultipartTextMessage(number, null, messages, sentIntents,
                                    deliveryIntents);

                            // The stored row uses the raw comma-separated groupString as its
                            // address, not the rewritten numbers; type "2" marks it as sent.
                            ContentValues values = new ContentValues();
                            values.put("address", groupString);
                            values.put("body", fragment.messageBody);
                            values.put("type", "2");
                            Uri inboxUri = Uri.parse("content://sms/");
                            // Sorting by date ascending makes moveToLast land on the newest sent
                            // message with the same body.
                            Cursor cursor = fragment.getActivity().getContentResolver()
                                    .query(inboxUri, null, "type =? AND body =? ", new String[]{"2", fragment.messageBody}, "date ASC");
                            // remove the most recent sent message before storing this one
                            if (cursor.moveToLast()) {
                                try {
                                    int id = cursor.getColumnIndex("_id");
                                    String stringId = cursor.getString(id).toString();
                                    Uri deleteUri = Uri.parse("content://sms/" + stringId);
                                    fragment.getActivity().getContentResolver().delete(deleteUri, null, null);
                                } catch (Exception ignored) {
                                }

                            }
                            try {
                                cursor.close();
                            } catch (Exception ignored) {
                            }
                            // smsUri keeps the Uri of the inserted row on the fragment.
                            fragment.smsUri = fragment.getActivity().getContentResolver().insert(Uri.parse("content://sms/"), values);
                            Toast.makeText(fragment.getActivity(),
                                    "SMS successfully sent", Toast.LENGTH_SHORT).show();
                            // The activity closes right after the sends are queued, without
                            // waiting for the SMS_SENT or SMS_DELIVERED broadcasts.
                            fragment.getActivity().finish();
                            break;

                    }
                }
            } else {
                // Reached when getGroupNumbers gives an empty or null string for the selected
                // group.
                fragment.errorMessage = "Group does not have any members with valid phone numbers";
                try {
                    fragment.showDialog(0);
                } catch (Exception ex) {
                    //do nothing
                }
            }
        } else {
            fragment.showDialog(3);
        }

    }
}
