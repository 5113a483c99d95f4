/*
 * Caches the child views of one message row, looked up once by id in the inflated row, so binding
 * code and the callback classes can reach them without repeated findViewById calls. The callbacks
 * compare the tags on subjectView, previewView, hashtagView, contactBadge and newMessageArea with
 * a sender key before they write to those views, which is how results for a reused row are
 * discarded.
 */
package com.drasarex.tana.aggregator.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.drasarex.tana.R;

import me.gujun.android.taggroup.TagGroup;

class MessageViewHolder
{
    final MessageListAdapter adapter;
    /**
     * Public and non-final, so any code in the package may reassign these views after
     * construction.
     */
    public TextView subjectView;
    public TextView hashtagView;
    public LinearLayout groupContainer;
    public TagGroup tagGroup;
    public TextView dateView;
    public QuickContactBadge contactBadge;
    /**
     * Kept as a plain View because only generic View operations are needed on it here.
     */
    public View chipView;
    public TextView previewView;
    public ImageView flaggedIcon;
    public LinearLayout newMessageArea;
    public ImageView imageView;
    public ImageView videoOverlay;
    public ImageView resendButton;
    public ImageView replyButton;
    public ImageView forwardButton;
    public ImageView deleteButton;
    public ImageView callButton;
    public ImageView moreButton;

    /**
     * findViewById returns null for an id the given row does not contain, so any field can be null
     * for a layout without that view and callers must check before use.
     */
    public MessageViewHolder(MessageListAdapter adapter, View convertView) {
        this.adapter = adapter;
        subjectView = (TextView) convertView.findViewById(R.id.subject);
        hashtagView = (TextView) convertView.findViewById(R.id.hashtagtags);
        groupContainer = (LinearLayout) convertView.findViewById(R.id.groupcontainer);
        tagGroup = (TagGroup) convertView.findViewById(R.id.grouptags);
        dateView = (TextView) convertView.findViewById(R.id.date);
        contactBadge = (QuickContactBadge) convertView.findViewById(R.id.contact_badge);
        chipView = convertView.findViewById(R.id.chip);
        previewView = (TextView) convertView.findViewById(R.id.preview);
        flaggedIcon = (ImageView) convertView.findViewById(R.id.flagged_bottom_right);
        newMessageArea = (LinearLayout) convertView.findViewById(R.id.newmessagearea);
        imageView = (ImageView) convertView.findViewById(R.id.image);
        videoOverlay = (ImageView) convertView.findViewById(R.id.videooverlay);
        resendButton = (ImageView) convertView.findViewById(R.id.resendaction);
        replyButton = (ImageView) convertView.findViewById(R.id.replyaction);
        forwardButton = (ImageView) convertView.findViewById(R.id.forwardaction);
        deleteButton = (ImageView) convertView.findViewById(R.id.deleteaction);
        callButton = (ImageView) convertView.findViewById(R.id.callaction);
        moreButton = (ImageView) convertView.findViewById(R.id.moreactions);
    }
}
