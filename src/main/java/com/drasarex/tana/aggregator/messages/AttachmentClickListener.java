/*
 * Handles a tap on a message's attachment by reading values stored as tags on its image view and
 * choosing an external action. For a downloaded item it opens a map for a location, opens the
 * contacts editor prefilled for a contact card, and offers a chooser for a file URI. The file step
 * is checked apart from the first two, so an item tagged with both a location and a URI triggers
 * both. For an item not yet downloaded it only broadcasts the message id. The shared adapter
 * supplies the activity that starts intents and the context used for toasts and broadcasts.
 */
package com.drasarex.tana.aggregator.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.drasarex.tana.R;

/**
 * Holds no per-row state, so the tags on the tapped view decide everything each click does.
 */
class AttachmentClickListener implements View.OnClickListener
{
    final MessageListAdapter adapter;

    AttachmentClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // When the tapped view has no image child the overlay view is used instead. If neither
        // exists, imageView is null and every tag read below throws and is swallowed, so all
        // values keep their defaults and the tap does nothing.
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (imageView == null)
            imageView = (ImageView) view.findViewById(R.id.videooverlay);

        String mediaUri = null;
        String mediaLat = null;
        String mediaLon = null;
        String mediaVcard = null;
        // Defaults to "true" so an item with no download tag is treated as already local.
        String isDownloaded = "true";
        String messageId = null;
        // Each read has its own try: getTag returns null for an unset key and toString then
        // throws, which leaves only that one value at its default.
        try {
            mediaUri = imageView.getTag(R.string.TANAFTRANSFILE_URI).toString();
        } catch (Exception e1) {
        }

        try {
            // Latitude and longitude share one try, so a missing latitude skips the longitude read
            // too.
            mediaLat = imageView.getTag(R.string.TANAFTRANSFILE_LAT).toString();
            mediaLon = imageView.getTag(R.string.TANAFTRANSFILE_LON).toString();

        } catch (Exception e) {
        }

        try {
            mediaVcard = imageView.getTag(R.string.TANAFTRANSFILE_VCARD).toString();
        } catch (Exception e) {
        }

        try {
            isDownloaded = imageView.getTag(R.string.TANA_ISDOWNLOADED).toString();
        } catch (Exception e) {
        }

        try {
            messageId = imageView.getTag(R.string.TANA_ID).toString();
        } catch (Exception e) {
        }

        // Stays empty when there is no URI; the file branch below then never runs, so the empty
        // type is not used.
        String mime = "";
        if (!TextUtils.isEmpty(mediaUri))
            mime = FileUtils.getMimeType(adapter.context.getApplicationContext(), Uri.parse(mediaUri));

        // A file that is not downloaded yet is asked for instead of opened.
        if ("true".equalsIgnoreCase(isDownloaded)) {
            // offer to open map
            if (!TextUtils.isEmpty(mediaLat)) {
                String location = "http://maps.google.com/maps?q=loc:" + mediaLat + "," + mediaLon + "+(Location)";
                Uri geo = Uri.parse(location);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, geo);
                try {
                    adapter.activity.startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(adapter.context.getApplicationContext(), "No application found to open location with", Toast.LENGTH_SHORT).show();

                }
            } else if (!TextUtils.isEmpty(mediaVcard)) {
                mediaVcard = mediaVcard.replace("*chat_vcard*", "");
                try {
                    // Example: "Contact VCARD:Desk v12tana12vPhone:123 v12tana12vEmail:e
                    // v12tana12vAddress:A1" splits into four parts, giving phone "123", email "e"
                    // and address "A1". A card with fewer than four parts throws on vArray[3], the
                    // outer catch swallows it, and no editor opens.
                    String[] vArray = mediaVcard.split("v12tana12v");
                    String vTitle = vArray[0].replace("Contact VCARD:", "").trim();
                    String vAddress = vArray[3].replace("Address:", "").trim();
                    String vPhone = vArray[1].replace("Phone:", "").trim();
                    String vEmail = vArray[2].replace("Email:", "").trim();
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

                    // Prefill the contact editor with the card's details
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, vAddress)
                            .putExtra(ContactsContract.Intents.Insert.EMAIL, vEmail)
                            .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                            .putExtra(ContactsContract.Intents.Insert.PHONE, vPhone)
                            .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)


                            .putExtra("finishActivityOnSaveCompleted", true);
                    try {
                        adapter.activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(adapter.context.getApplicationContext(), "No application found to add contact", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            // A separate if, not an else, so this can run after the location or contact branch.
            if (!TextUtils.isEmpty(mediaUri)) {
                Uri fileUri = Uri.parse(mediaUri);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, mime);
                // A chooser is shown, so every app that handles the type is offered each time
                // rather than a remembered default.
                Intent destIntent = Intent.createChooser(intent, "Open File with:");
                try {
                    adapter.activity.startActivity(destIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(adapter.context, "No application found to open file with", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // The id is null when the item carries no id tag.
            Intent laIntent = new Intent("NEWSINGLEPENDINGFILES");

            laIntent.putExtra("id", messageId);
            adapter.context.sendBroadcast(laIntent);
        }
    }
}
