/*
 * Turns a cursor of SMS, call, chat, money-transfer and email rows into list items that share one
 * row layout. newView inflates the layout and stores a MessageViewHolder in the view's tag.
 * bindView recovers that holder, reads every column as a string and resets state left over from
 * recycling. It then sets the date, type icon, avatar, tag group, hashtag, new-message marker,
 * click listeners and action buttons, and finally branches on the type column to fill subject and
 * preview. Avatars, hashtags, read status and display text come from caches that either answer at
 * once or later hand the value to a callback holding the row's holder.
 */
package com.drasarex.tana.aggregator.messages;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.squareup.picasso.Picasso;
import com.drasarex.fsck.k9.FontSizes;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.avatar.AvatarLoader;
import com.drasarex.tana.avatar.ContactInfoCache;
import com.drasarex.tana.avatar.ReadStatusCache;
import com.drasarex.tana.avatar.SpannedTextCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows are bound straight from the cursor position the framework supplies. Every row uses the same
 * layout, and each click listener is built fresh on each bind with that row's column values.
 */
public class MessageListAdapter extends SimpleCursorAdapter {

    /**
     * Supplies contact avatars keyed by address and message type; bindView passes it a callback
     * that receives the row's holder.
     */
    private AvatarLoader avatarLoader;
    AppCompatActivity activity;
    Context context;
    /**
     * Builds the styled subject and preview text, returning cached text at once or handing it to a
     * callback later.
     */
    private SpannedTextCache textLoader;
    /**
     * Asked for each row's read status with the message id, read flag, type, third-party id and
     * remote media URL.
     */
    private ReadStatusCache readStatusHelper;
    /**
     * Looks up hashtag info for a message id; a cached value has the form "name,color".
     */
    private ContactInfoCache tagHelper;
    AggregatorItemListener listener;
    /**
     * Taken from the application when the adapter is created and applied to the date, subject and
     * preview views on every bind.
     */
    private FontSizes fontSizes = TanaApplication.getFontSizes();

    private ArrayList<String> selectedIds = new ArrayList<>();
    private ArrayList<String> selectedTags = new ArrayList<>();
    private Bitmap defaultPicture;
    /**
     * One instance is attached to every row's image and video overlay. The per-row values it may
     * need are placed in keyed tags on those views by bindView.
     */
    private android.view.View.OnClickListener attachmentClickListener;

    public MessageListAdapter(final Context context, final Cursor cursor, final AvatarLoader avatarLoader, final SpannedTextCache textLoader,
                              final ReadStatusCache readStatusHelper, final ContactInfoCache tagHelper,
                              final AggregatorItemListener listener, final int layout, final String[] from, final int[] to, final AppCompatActivity act) {
        // The flags argument 0 means the adapter registers no content observer of its own, so a
        // new cursor has to be supplied to show changes.
        super(context, layout, cursor, from, to, 0);
        // The listener is built with the adapter only, not with any row's data.
        this.attachmentClickListener = new AttachmentClickListener(this);
        this.context = context;

        defaultPicture = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.tanapicicon);
        this.activity = act;
        this.avatarLoader = avatarLoader;
        this.textLoader = textLoader;
        this.readStatusHelper = readStatusHelper;
        this.tagHelper = tagHelper;
        this.listener = listener;

    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list widget not to rely on item ids to keep item identity
        // across data changes, even though getItemId returns the "_id" column.
        return false;
    }

    private int getViewType(final Cursor cursor) {

        return 0;
    }

    @Override
    public int getItemViewType(final int pos) {
        // getItem moves the cursor to pos before it is returned, so the type is judged for that
        // row.
        return getViewType((Cursor) getItem(pos));
    }

    @Override
    public int getViewTypeCount() {
        // Must stay consistent with getItemViewType, whose values have to lie from 0 to this count
        // minus one.
        return 1;
    }


    @Override
    public long getItemId(final int position) {
        // getItem positions the shared cursor on this row, so the next line reads the right "_id".
        // If that column is absent, getColumnIndex gives -1 and the read fails.
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // Inflating with the parent and attachToRoot false lets the layout's parameters apply
        // without adding the view to the list here.
        final View view = LayoutInflater.from(context).inflate(R.layout.aggregatormessages_msg_row2, parent, false);
        MessageViewHolder holder = new MessageViewHolder(this, view);
        // bindView reads the holder back from this tag, so each recycled view keeps its holder and
        // is not inflated again.
        view.setTag(holder);
        return view;
    }


    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // A view without a holder was not made by newView, and it is left as it is.
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        if (holder == null) {
            return;
        }


        // All columns are read as strings. type, direction and read are used later with
        // equalsIgnoreCase without a null check, so each row needs values for them; deliveryStatus
        // needs one for money and chat rows, and typeExtra for money, chat and sms rows.
        String sentAddress = cursor.getString(cursor.getColumnIndex("address"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        String sentDate = cursor.getString(cursor.getColumnIndex("date"));
        String sentDateMillis = cursor.getString(cursor.getColumnIndex("datemilli"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String thirdpartyid = cursor.getString(cursor.getColumnIndex("thirdpartyid"));
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String typeExtra = cursor.getString(cursor.getColumnIndex("typeextra"));
        String direction = cursor.getString(cursor.getColumnIndex("direction"));
        String mediaLocalUrl = cursor.getString(cursor.getColumnIndex("medialocalurl"));
        String mediaRemoteUrl = cursor.getString(cursor.getColumnIndex("mediaremoteurl"));
        String mediaType = cursor.getString(cursor.getColumnIndex("mediatype"));
        String packetId = cursor.getString(cursor.getColumnIndex("packetid"));
        String read = cursor.getString(cursor.getColumnIndex("read"));
        String readDate = cursor.getString(cursor.getColumnIndex("readdate"));
        String deliveryStatus = cursor.getString(cursor.getColumnIndex("deliverystatus"));
        String amount = cursor.getString(cursor.getColumnIndex("amount"));
        String bankAccountName = cursor.getString(cursor.getColumnIndex("bankaccountname"));
        String bankAccountNumber = cursor.getString(cursor.getColumnIndex("bankaccountnumber"));
        String bankBranch = cursor.getString(cursor.getColumnIndex("bankbranch"));
        String bankCountry = cursor.getString(cursor.getColumnIndex("bankcountry"));
        String bankIban = cursor.getString(cursor.getColumnIndex("bankiban"));
        String bankName = cursor.getString(cursor.getColumnIndex("bankname"));
        String bankSwift = cursor.getString(cursor.getColumnIndex("bankswift"));
        String city = cursor.getString(cursor.getColumnIndex("city"));
        String country = cursor.getString(cursor.getColumnIndex("country"));
        String contactName = cursor.getString(cursor.getColumnIndex("contactname"));
        String street = cursor.getString(cursor.getColumnIndex("street"));
        String suburb = cursor.getString(cursor.getColumnIndex("suburb"));
        String bankBranchCode = cursor.getString(cursor.getColumnIndex("bankbranchcode"));
        String subject = cursor.getString(cursor.getColumnIndex("subject"));
        String msg = cursor.getString(cursor.getColumnIndex("msg"));
        String account = cursor.getString(cursor.getColumnIndex("account"));
        String lat = cursor.getString(cursor.getColumnIndex("lat"));
        String lon = cursor.getString(cursor.getColumnIndex("lon"));
        String vcard = cursor.getString(cursor.getColumnIndex("vcard"));
        String tagGroup = cursor.getString(cursor.getColumnIndex("groupname"));
        String groupColor = cursor.getString(cursor.getColumnIndex("groupcolor"));
        // A null or empty body becomes "" so that the listeners that receive msg, and the
        // concatenations below, get a non-null string.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }


        // The group strip shows only when both name and color are set. The color is parsed as a
        // decimal integer, so "-65536" becomes 0xFFFF0000 (opaque red); a hex form such as
        // "#FF0000" would throw NumberFormatException.
        if (!TextUtils.isEmpty(tagGroup) && !TextUtils.isEmpty(groupColor)) {
            holder.groupContainer.setVisibility(View.VISIBLE);
            holder.tagGroup.setTags(tagGroup);
            if (!TextUtils.isEmpty(groupColor)) {
                holder.tagGroup.setBrightColor(Integer.parseInt(groupColor));
            }
            holder.tagGroup.setBorderStrokeWidth(2);
        } else {
            holder.groupContainer.setVisibility(View.GONE);
            // Calling setTags with no arguments clears tags left over from the row this recycled
            // view showed before.
            holder.tagGroup.setTags();
        }

        // The listener captures this row's values at bind time and is replaced on the next bind,
        // so a recycled view never acts on an old row.
        holder.tagGroup.setOnClickListener(new TagClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));

        // datemilli must parse as a long of epoch milliseconds; the framework renders it relative
        // to now, for example "5 minutes ago". A null value or text that is not a number throws
        // here.
        String dateString = DateUtils.getRelativeTimeSpanString(context, Long.parseLong(sentDateMillis)).toString();

        holder.dateView.setText(dateString);

        // Image and video overlay are hidden first because the view may be recycled from a chat
        // row with media; only the chat media path below shows them again.
        holder.imageView.setVisibility(View.GONE);
        holder.videoOverlay.setVisibility(View.GONE);

        // Sizes are set again on every bind, so a change to the font settings applies to recycled
        // rows too.
        fontSizes.setViewTextSize(holder.dateView, fontSizes.getMessageListDate());
        fontSizes.setViewTextSize(holder.subjectView, fontSizes.getMessageListSubject());
        fontSizes.setViewTextSize(holder.previewView, fontSizes.getMessageListPreview());

        // Outgoing rows get a green chip and all others a cyan one. The money and chat branches
        // below may repaint it yellow for transfers not yet delivered or chats still pending.
        if (direction.equalsIgnoreCase("outgoing")) {
            holder.chipView.setBackgroundColor(0xFF00C853);
        } else {
            holder.chipView.setBackgroundColor(0xFF00B8D4);
        }

        if (type.equalsIgnoreCase("sms")) {
            holder.flaggedIcon.setImageResource(R.drawable.menu_newsms);
        } else if (type.equalsIgnoreCase("call")) {
            holder.flaggedIcon.setImageResource(R.drawable.menu_newphone);
        } else if (type.equalsIgnoreCase("chat")) {
            holder.flaggedIcon.setImageResource(R.drawable.menu_newchat);
        } else if (type.equalsIgnoreCase("money")) {
            holder.flaggedIcon.setImageResource(R.drawable.menu_newtransfer);
        } else if (type.equalsIgnoreCase("email")) {
            holder.flaggedIcon.setImageResource(R.drawable.menu_newemail);
        }

        // The badge is tagged with the current address before the request. getKeyedAvatar returns
        // a drawable when it already has one; otherwise the blank square is shown and
        // ThumbnailCallback is given the holder for the later result.
        if (!TextUtils.isEmpty(address)) {
            holder.contactBadge.setTag(address);

            ImageView contactBadge = holder.contactBadge;
            Drawable cachedImage = avatarLoader.getKeyedAvatar(address, type, address, new ThumbnailCallback(this, holder));
            if (cachedImage != null) {
                contactBadge.setImageDrawable(cachedImage);
                contactBadge.setVisibility(View.VISIBLE);
            } else {
                contactBadge.setImageResource(R.drawable.picture_blank_square);
            }
        } else {
            holder.contactBadge.setImageResource(R.drawable.picture_blank_square);
        }

        // The hashtag view is tagged with the message id before the asynchronous lookup, and
        // HashtagCallback receives the holder for a later answer.
        if (!TextUtils.isEmpty(id)) {
            holder.hashtagView.setTag(id);
            String hashtagInfo = tagHelper.getNameAsync(id, address, new HashtagCallback(this, holder));
            if (!TextUtils.isEmpty(hashtagInfo)) {

                // cached value is "name,color"
                String[] parts = hashtagInfo.split(",");

                // For example, "work,-16776961" shows "#work" in opaque blue (0xFF0000FF). A value
                // without a comma would make parts[1] throw.
                holder.hashtagView.setText("#" + parts[0]);
                holder.hashtagView.setTextColor(Integer.parseInt(parts[1]));
                holder.groupContainer.setVisibility(View.VISIBLE);
            } else {
                // A single space stands in for "no hashtag". The container is hidden only when the
                // row also has no group tag, so a group strip set above stays visible.
                holder.hashtagView.setText(" ");
                if (TextUtils.isEmpty(tagGroup) && TextUtils.isEmpty(groupColor)) {
                    holder.groupContainer.setVisibility(View.GONE);
                }
            }
        } else {
            holder.hashtagView.setText(" ");
            if (TextUtils.isEmpty(tagGroup) && TextUtils.isEmpty(groupColor)) {
                holder.groupContainer.setVisibility(View.GONE);
            }
        }

        holder.hashtagView.setOnClickListener(new HashtagClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));

        // The background is reset on every bind to the theme's read color, or to transparent. A
        // recently read incoming message below may switch it to the unread color.
        if (TanaApplication.useBackgroundAsUnreadIndicator()) {

            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = this.context.getTheme();
            // resolveAttribute with resolveRefs true follows references, so typedValue.data holds
            // the final color value.
            theme.resolveAttribute(R.attr.messageListReadItemBackgroundColor, typedValue, true);
            @ColorInt int color = typedValue.data;
            view.setBackgroundColor(color);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only incoming rows can carry the new marker. Unread ones always show it, and read ones
        // show it only while readDate lies within one sync interval of now.
        if (direction.equalsIgnoreCase("incoming")) {
            if (!read.equalsIgnoreCase("read")) {
                holder.newMessageArea.setVisibility(View.VISIBLE);

            } else {
                if (TextUtils.isEmpty(readDate)) {
                    holder.newMessageArea.setVisibility(View.GONE);
                } else {
                    // messages read only recently are still marked as new
                    if (new Date().getTime() - ChatMessageUtils.syncIntervalMillis <= Long.parseLong(readDate)) {
                        holder.newMessageArea.setVisibility(View.VISIBLE);

                        if (TanaApplication.useBackgroundAsUnreadIndicator()) {
                            TypedValue typedValue = new TypedValue();
                            Resources.Theme theme = this.context.getTheme();
                            theme.resolveAttribute(R.attr.messageListUnreadItemBackgroundColor, typedValue, true);
                            @ColorInt int color = typedValue.data;
                            view.setBackgroundColor(color);
                        } else {
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else {
                        holder.newMessageArea.setVisibility(View.GONE);

                    }
                }
            }
        } else {
            holder.newMessageArea.setVisibility(View.GONE);
        }

        // The marker view carries the message id, so the row it belongs to can be identified from
        // the view alone.
        holder.newMessageArea.setTag(id);

        String readStatus = readStatusHelper.getReadStatus(id, read, type, thirdpartyid, mediaRemoteUrl, new SenderTagCheck(this, holder));
        if (!TextUtils.isEmpty(readStatus)) {


        }

        // Like the other per-row listeners, this one is rebuilt on each bind with the values read
        // above.
        holder.contactBadge.setOnClickListener(new AvatarClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));

        if (direction.equalsIgnoreCase("incoming")) {
            if (!read.equalsIgnoreCase("read")) {
                holder.newMessageArea.setVisibility(View.VISIBLE);
            } else {

                if (TextUtils.isEmpty(readDate)) {

                    holder.newMessageArea.setVisibility(View.GONE);
                } else {

                    if (new Date().getTime() - ChatMessageUtils.syncIntervalMillis <= Long.parseLong(readDate)) {
                        holder.newMessageArea.setVisibility(View.VISIBLE);
                    } else {
                        holder.newMessageArea.setVisibility(View.GONE);

                    }
                }
            }
        } else {
            holder.newMessageArea.setVisibility(View.GONE);
        }

        holder.newMessageArea.setTag(id);

        String readStatus2 = readStatusHelper.getReadStatus(id, read, type, thirdpartyid, mediaRemoteUrl, new SenderTagCheckAlt(this, holder));
        if (!TextUtils.isEmpty(readStatus2)) {


        }

        // The reply, call, delete and more-actions listeners receive the same set of row values.
        // The resend and forward listeners also get the message body.
        holder.replyButton.setOnClickListener(new ReplyClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));

        holder.callButton.setOnClickListener(new CallClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));

        holder.resendButton.setOnClickListener(new ResendClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, msg, tagGroup));

        holder.forwardButton.setOnClickListener(new ForwardClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, msg, tagGroup));

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));

        holder.moreButton.setOnClickListener(new MoreActionsClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));

        // This sets only which of the call, reply, resend and forward buttons are visible; the
        // listeners are attached above whatever the visibility.
        updateActionButtons(holder, type, direction);

        // Subject and preview are cleared because the caches may answer later through a callback,
        // and until then a recycled view would show the previous row's text.
        holder.subjectView.setText("");
        holder.previewView.setText("");

        // Used only by money rows; it stays empty when typeExtra is not one of the five transfer
        // kinds listed below.
        String transferDetails = "";

        if (type.equalsIgnoreCase("money")) {

            // Any status other than "delivered", compared without case, turns the chip yellow.
            if (!deliveryStatus.equalsIgnoreCase("delivered")) {
                holder.chipView.setBackgroundColor(0xFFFFEA00);
            }

            // String.concat throws on a null argument, so every column used by the chosen transfer
            // kind must be non-null. Each kind lists only the fields it uses, for example
            // "mobilewallet" gives "recipient name: A\nrecipient phone: B".
            if (typeExtra.equalsIgnoreCase("atm")) {
                transferDetails = "recipient name: ".concat(contactName)
                        .concat("\nrecipient phone: ").concat(address)
                        .concat("\ncity: ").concat(city)
                        .concat("\ncountry: ").concat(country);
            } else if (typeExtra.equalsIgnoreCase("bank")) {
                transferDetails = "recipient phone: ".concat(address)
                        .concat("\naccount name: ").concat(bankAccountName)
                        .concat("\naccount number: ").concat(bankAccountNumber)
                        .concat("\nbank name: ").concat(bankName)
                        .concat("\nbranch: ").concat(bankBranch)
                        .concat("\nbranch routing code: ").concat(bankBranchCode)
                        .concat("\ncountry: ").concat(bankCountry);
            } else if (typeExtra.equalsIgnoreCase("cashdelivery")) {
                transferDetails = "recipient name: ".concat(contactName)
                        .concat("\nrecipient phone: ").concat(address)
                        .concat("\nstreet: ").concat(street)
                        .concat("\nsuburb: ").concat(suburb)
                        .concat("\ncity: ").concat(city)
                        .concat("\ncountry: ").concat(country);
            } else if (typeExtra.equalsIgnoreCase("mobilewallet")) {
                transferDetails = "recipient name: ".concat(contactName)
                        .concat("\nrecipient phone: ").concat(address);
            } else if (typeExtra.equalsIgnoreCase("otheruser")) {
                transferDetails = "recipient username: ".concat(address);
            }

            if (TextUtils.isEmpty(transferDetails)) {
                transferDetails = "";
            }


            // The preview is tagged with the message id before the cache call, as in the other
            // branches.
            holder.previewView.setTag(id);

            if (!TextUtils.isEmpty(transferDetails)) {
                // The header goes before the details, for example packetId "P1" and amount "50"
                // give "Transaction Ref: P1\nTransfer Amount: 50 credits\n" followed by the
                // recipient lines.
                transferDetails = "Transaction Ref: ".concat(packetId)
                        .concat("\n")
                        .concat("Transfer Amount: ")
                        .concat(amount).concat(" credits")
                        .concat("\n")
                        .concat(transferDetails);

                // Cached text is set at once; otherwise PreviewTextCallback receives the holder
                // and sets the preview when the text is ready.
                SpannableStringBuilder cachedText = textLoader.getCachedText(id, transferDetails, new PreviewTextCallback(this, holder));
                if (!TextUtils.isEmpty(cachedText)) {
                    Log.d("cached msg", cachedText.toString());
                    holder.previewView.setText(cachedText);
                }

            }

            // The listener receives the formatted details, which are empty for an unknown transfer
            // kind, and not the message body.
            holder.previewView.setOnClickListener(new TransferClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, transferDetails, tagGroup));

        } else if (type.equalsIgnoreCase("chat")) {


            // Tagging the subject with the id before the cache call marks which message this view
            // was last bound to.
            holder.subjectView.setTag(id);

            if (!TextUtils.isEmpty(address)) {

                // The "@taname" suffix is removed before display, so "bob@taname" is shown as
                // "bob". direction and type let the cache build the display text.
                SpannableStringBuilder cachedSubjectMsg = textLoader.getCachedDisplayText(id, address.replace("@taname", ""), direction, type, new SubjectTextCallback(this, holder));
                if (!TextUtils.isEmpty(cachedSubjectMsg)) {
                    Log.d("cached msg", cachedSubjectMsg.toString());
                    holder.subjectView.setText(cachedSubjectMsg);
                }


            }

            // Only outgoing chats whose status is "pending" turn the chip yellow; other statuses
            // keep the direction color.
            if (direction.equalsIgnoreCase("outgoing")) {
                if (deliveryStatus.equalsIgnoreCase("pending")) {
                    holder.chipView.setBackgroundColor(0xFFFFEA00);
                }
            }

            holder.previewView.setOnClickListener(new ExpandClickListener(this, msg, direction, typeExtra, sentAddress, type, id, thirdpartyid, tagGroup));

            // Media handling runs only when mediaType is set. The download flag starts as "true"
            // and is set to "false" wherever the download icon stands in for a missing local file.
            if (!TextUtils.isEmpty(mediaType)) {

                holder.imageView.setTag(R.string.TANA_ISDOWNLOADED, "true");

                // Chats whose typeExtra is "normal" never show an image or overlay, even when
                // mediaType is set.
                if (!typeExtra.equalsIgnoreCase("normal")) {

                    // Types are matched by substring, so "image/png" or a name containing "jpg" is
                    // treated as a picture.
                    if (mediaType.contains("png") || mediaType.contains("jpg") || mediaType.contains("gif")) {

                        try {
                            if (TextUtils.isEmpty(mediaLocalUrl)) {
                                // With no local file the download icon is shown and the row is
                                // flagged as not downloaded.
                                Picasso.with(this.context)
                                        .load(R.drawable.tanadownloadicon)
                                        .into(holder.imageView);
                                holder.imageView.setTag(R.string.TANA_ISDOWNLOADED, "false");
                            } else {
                                // Picasso shows the picture icon while the local file loads, and
                                // again if loading fails.
                                Picasso.with(this.context).load(mediaLocalUrl)
                                        .error(R.drawable.tanapicicon)
                                        .placeholder(R.drawable.tanapicicon)
                                        .into(holder.imageView);
                            }


                        } catch (Exception e) {

                        }

                    } else if (mediaType.contains("mp4")) {

                        // An mp4 without a local file is handled like a missing picture: download
                        // icon and flag "false".
                        if (TextUtils.isEmpty(mediaLocalUrl)) {

                            Picasso.with(this.context)
                                    .load(R.drawable.tanadownloadicon)
                                    .into(holder.imageView);
                            holder.imageView.setTag(R.string.TANA_ISDOWNLOADED, "false");
                        } else {

                            try {
                                // MICRO_KIND asks for the smallest thumbnail. The play overlay is
                                // shown only when a thumbnail was made; a null result or an
                                // exception shows the video icon without the overlay.
                                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaLocalUrl, MediaStore.Video.Thumbnails.MICRO_KIND);
                                if (bitmap != null) {
                                    Drawable d = new BitmapDrawable(this.context.getResources(), bitmap);
                                    holder.imageView.setImageDrawable(d);
                                    holder.videoOverlay.setVisibility(View.VISIBLE);
                                } else {
                                    Picasso.with(this.context)
                                            .load(R.drawable.tanavideoicon)
                                            .into(holder.imageView);
                                }
                            } catch (Exception e) {

                                Picasso.with(this.context)
                                        .load(R.drawable.tanavideoicon)
                                        .into(holder.imageView);
                            }
                        }
                    } else {

                        // The first matching substring decides the icon, in the order written. For
                        // example "docx" gives the document icon, "xlsx" and "csv" give the
                        // spreadsheet icon, "mp3" gives the audio icon, and anything unmatched
                        // gives the generic attachment icon.
                        int resourceId = mediaType.contains("pdf") ? R.drawable.tanapdficon :
                                mediaType.contains("doc") || mediaType.contains("txt") ? R.drawable.tanadocicon :
                                        mediaType.contains("xls") || mediaType.contains("csv") ? R.drawable.tanaxlsicon :
                                                mediaType.contains("txt") ? R.drawable.tananoteicon :
                                                        mediaType.contains("ppt") ? R.drawable.tanappticon :
                                                                mediaType.contains("zip") || mediaType.contains("rar") ? R.drawable.tanazipicon :
                                                                        mediaType.contains("m4a") || mediaType.contains("mp3") ||
                                                                                mediaType.contains("wav") || mediaType.contains("3gp") ? R.drawable.tanaaudioicon :
                                                                                mediaType.contains("png") || mediaType.contains("jpg") || mediaType.contains("gif") ? R.drawable.tanapicicon :
                                                                                        mediaType.contains("vcard") ? R.drawable.tanacontacticon :
                                                                                                mediaType.contains("location") ? R.drawable.tanalocationicon : R.drawable.tanaattachmenticon;


                        // Contact cards and locations get their icon without a local file because
                        // they are shown from the row's own columns; other types without a local
                        // file get the download icon and the flag "false".
                        if (!TextUtils.isEmpty(mediaLocalUrl) || mediaType.contains("vcard") || mediaType.contains("location")) {

                            Picasso.with(this.context)
                                    .load(resourceId)
                                    .into(holder.imageView);
                        } else {

                            Picasso.with(this.context)
                                    .load(R.drawable.tanadownloadicon)
                                    .into(holder.imageView);
                            holder.imageView.setTag(R.string.TANA_ISDOWNLOADED, "false");

                        }


                    }

                    // The image is made visible here for every media kind that is not "normal".
                    holder.imageView.setVisibility(View.VISIBLE);

                    // The shared attachment listener is given location, contact card, local URI
                    // and message id through these keyed tags.
                    holder.imageView.setTag(R.string.TANAFTRANSFILE_LAT, lat);
                    holder.imageView.setTag(R.string.TANAFTRANSFILE_LON, lon);
                    holder.imageView.setTag(R.string.TANAFTRANSFILE_VCARD, vcard);
                    holder.imageView.setTag(R.string.TANAFTRANSFILE_URI, mediaLocalUrl);
                    holder.imageView.setTag(R.string.TANA_ID, id);


                    holder.imageView.setOnClickListener(attachmentClickListener);

                    // The overlay carries the same tags as the image, so tapping either gives the
                    // shared listener the same data.
                    holder.videoOverlay.setTag(R.string.TANAFTRANSFILE_LAT, lat);
                    holder.videoOverlay.setTag(R.string.TANAFTRANSFILE_LON, lon);
                    holder.videoOverlay.setTag(R.string.TANAFTRANSFILE_VCARD, vcard);
                    holder.videoOverlay.setTag(R.string.TANAFTRANSFILE_URI, mediaLocalUrl);
                    holder.videoOverlay.setTag(R.string.TANA_ID, id);

                    holder.videoOverlay.setOnClickListener(attachmentClickListener);
                } else {

                    // Both views are hidden again to match the reset at the start of bind.
                    holder.imageView.setVisibility(View.GONE);
                    holder.videoOverlay.setVisibility(View.GONE);
                }
            }

            // The preview is tagged with the message id before the asynchronous text lookup below.
            holder.previewView.setTag(id);

            // msg is already non-null at this point, so this leaves it unchanged.
            String previewString2 = TextUtils.isEmpty(msg) ? "" : msg;

            // Incoming rows get suffixes built from columns. A location with msg "Here", lat "1.5"
            // and lon "2.5" becomes "Here @1.5,2.5", and it is left as it is if either coordinate
            // is missing.
            if (direction.equalsIgnoreCase("incoming")) {
                if (typeExtra.equalsIgnoreCase("location")) {
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        previewString2 = previewString2.concat(" @").concat(lat).concat(",").concat(lon);
                    }
                } else if (typeExtra.equalsIgnoreCase("vcard")) {
                    if (!TextUtils.isEmpty(vcard)) {
                        // The "Contact VCARD:" prefix is removed and the rest trimmed. Nothing
                        // separates the body from "VCARD for", so with an empty body the preview
                        // begins with it.
                        String cleanCard = vcard.replace("Contact VCARD:", "").trim();
                        previewString2 = previewString2.concat("VCARD for ").concat(cleanCard);
                    }
                } else if (typeExtra.equalsIgnoreCase("media")) {

                    // A file name is added only when the local URI resolves to a path and the file
                    // exists there, for example " @photo.jpg".
                    if (!TextUtils.isEmpty(mediaLocalUrl)) {

                        Uri uri = Uri.parse(mediaLocalUrl);
                        // FileUtils.getPath may return null, in which case no file name is appended.
                        String path = FileUtils.getPath(this.context, uri);

                        File fileToUpload = path == null ? null : new File(path);
                        if (fileToUpload != null && fileToUpload.exists()) {
                            String fileName = fileToUpload.getName();
                            previewString2 = previewString2.concat(" @").concat(fileName);
                        }

                    }

                }
            }

            // An empty preview skips both the formatting and the cache call, so the preview stays
            // cleared.
            if (!TextUtils.isEmpty(previewString2)) {

                // Outgoing text goes through a ChatMessageUtils formatter chosen by typeExtra;
                // other typeExtra values pass through as they are.
                if (direction.equalsIgnoreCase("outgoing")) {

                    if (typeExtra.equalsIgnoreCase("location")) {
                        previewString2 = ChatMessageUtils.formatLocation(previewString2);
                    } else if (typeExtra.equalsIgnoreCase("vcard")) {
                        previewString2 = ChatMessageUtils.formatVcardTitle(previewString2);
                    } else if (typeExtra.equalsIgnoreCase("normal")) {
                        previewString2 = ChatMessageUtils.stripNormalTag(previewString2);
                    } else if (typeExtra.equalsIgnoreCase("media")) {
                        previewString2 = ChatMessageUtils.stripMediaTag(previewString2);
                    }
                }


                // Cached text is set now; otherwise PreviewTextSetter receives the holder and
                // applies the text later.
                SpannableStringBuilder cachedText2 = textLoader.getCachedText(id, previewString2, new PreviewTextSetter(this, holder));
                if (!TextUtils.isEmpty(cachedText2)) {
                    Log.d("cached msg", cachedText2.toString());
                    holder.previewView.setText(cachedText2);
                }


            }

        } else if (type.equalsIgnoreCase("sms")) {


            // The sms subject is built from the raw address, with no suffix stripping as done for
            // chats.
            holder.subjectView.setTag(id);

            if (!TextUtils.isEmpty(address)) {

                SpannableStringBuilder cachedSubjectMsg = textLoader.getCachedDisplayText(id, address, direction, type, new SubjectTextSetter(this, holder));
                if (!TextUtils.isEmpty(cachedSubjectMsg)) {
                    Log.d("cached msg", cachedSubjectMsg.toString());
                    holder.subjectView.setText(cachedSubjectMsg);
                }


            }

            // The sms listener receives the message body, which is at least "" here.
            holder.previewView.setOnClickListener(new SmsClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, msg, tagGroup));

            // Drafts are marked with the yellow chip whatever their direction.
            if (typeExtra.equalsIgnoreCase(ChatMessageUtils.DRAFT_TYPE)) {
                holder.chipView.setBackgroundColor(0xFFFFEA00);
            }

            holder.previewView.setTag(id);


            // The cache is consulted only for a non-empty body; with an empty one the preview
            // stays cleared.
            if (!TextUtils.isEmpty(msg)) {

                SpannableStringBuilder cachedText = textLoader.getCachedText(id, msg, new PreviewTextApplier(this, holder));
                if (!TextUtils.isEmpty(cachedText)) {
                    Log.d("cached msg", cachedText.toString());
                    holder.previewView.setText(cachedText);
                }
            }

        } else if (type.equalsIgnoreCase("call")) {


            // Call rows have no message body; both subject and preview come from the address.
            holder.subjectView.setTag(id);

            if (!TextUtils.isEmpty(address)) {

                SpannableStringBuilder cachedSubjectMsg = textLoader.getCachedDisplayText(id, address, direction, type, new SubjectTextApplier(this, holder));
                if (!TextUtils.isEmpty(cachedSubjectMsg)) {
                    Log.d("cached msg", cachedSubjectMsg.toString());
                    holder.subjectView.setText(cachedSubjectMsg);
                }


            }


            holder.previewView.setTag(id);


            if (!TextUtils.isEmpty(address)) {

                // The preview text depends on direction and typeExtra as well as the address, and
                // PreviewTextUpdater receives it if it is not cached yet.
                SpannableStringBuilder cachedText = textLoader.getCachedCallText(id, address, direction, typeExtra, new PreviewTextUpdater(this, holder));
                if (!TextUtils.isEmpty(cachedText)) {
                    Log.d("cached msg", cachedText.toString());
                    holder.previewView.setText(cachedText);
                }
            }

        } else if (type.equalsIgnoreCase("email")) {


            // Email subjects, like sms and call subjects, are built by the cache from the address
            // and direction.
            holder.subjectView.setTag(id);

            if (!TextUtils.isEmpty(address)) {

                SpannableStringBuilder cachedSubjectMsg = textLoader.getCachedDisplayText(id, address, direction, type, new SubjectTextUpdater(this, holder));
                if (!TextUtils.isEmpty(cachedSubjectMsg)) {
                    Log.d("cached msg", cachedSubjectMsg.toString());
                    holder.subjectView.setText(cachedSubjectMsg);
                }


            }

            // Email previews show the subject when there is one, else the body. With neither, the
            // preview stays empty.
            if (!TextUtils.isEmpty(subject)) {
                // Email previews are set directly as plain strings, without the text cache.
                holder.previewView.setText(subject);
            } else {
                if (!TextUtils.isEmpty(msg)) {

                    holder.previewView.setText(msg);
                }
            }

            // The email preview listener gets the remote media URL but not the body.
            holder.previewView.setOnClickListener(new EmailPreviewClickListener(this, sentAddress, type, id, typeExtra, thirdpartyid, mediaRemoteUrl, tagGroup));
        }

    }

    /**
     * Visibility follows a fixed table. Calls show only the call button; incoming sms, email and
     * chat show reply and forward; outgoing sms, email and chat show only resend; money rows hide
     * all four. Delete and more-actions buttons are not changed here.
     */
    private void updateActionButtons(MessageViewHolder mHolder, String type, String direction) {

        // Any direction other than "incoming", compared without case, is handled as outgoing.
        if (direction.equalsIgnoreCase("incoming")) {
            if (type.equalsIgnoreCase("call")) {
                mHolder.callButton.setVisibility(View.VISIBLE);
                mHolder.replyButton.setVisibility(View.GONE);
                mHolder.resendButton.setVisibility(View.GONE);
                mHolder.forwardButton.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("sms")) {
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.VISIBLE);
                mHolder.resendButton.setVisibility(View.GONE);
                mHolder.forwardButton.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("email")) {
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.VISIBLE);
                mHolder.resendButton.setVisibility(View.GONE);
                mHolder.forwardButton.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("chat")) {
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.VISIBLE);
                mHolder.resendButton.setVisibility(View.GONE);
                mHolder.forwardButton.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("money")) {
                // Transfers offer none of the four actions in either direction; the preview click
                // listener set in the money branch is their way in.
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.GONE);
                mHolder.resendButton.setVisibility(View.GONE);
                mHolder.forwardButton.setVisibility(View.GONE);
            }
        } else {
            if (type.equalsIgnoreCase("call")) {
                mHolder.callButton.setVisibility(View.VISIBLE);
                mHolder.replyButton.setVisibility(View.GONE);
                mHolder.resendButton.setVisibility(View.GONE);
                mHolder.forwardButton.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("sms")) {
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.GONE);
                mHolder.resendButton.setVisibility(View.VISIBLE);
                mHolder.forwardButton.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("email")) {
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.GONE);
                mHolder.resendButton.setVisibility(View.VISIBLE);
                mHolder.forwardButton.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("chat")) {
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.GONE);
                mHolder.resendButton.setVisibility(View.VISIBLE);
                mHolder.forwardButton.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("money")) {
                mHolder.callButton.setVisibility(View.GONE);
                mHolder.replyButton.setVisibility(View.GONE);
                mHolder.resendButton.setVisibility(View.GONE);
                mHolder.forwardButton.setVisibility(View.GONE);
            }
        }

    }


}
