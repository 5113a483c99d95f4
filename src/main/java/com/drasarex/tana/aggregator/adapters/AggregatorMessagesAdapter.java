/*
 * Binds each row of a message cursor (sms, call, chat, money transfer or email) into one shared
 * row layout and shows only the container that matches the row's type. newView inflates the layout
 * once per row view and stores a ViewCache holder in its tag. bindView then reads every column,
 * fills the common header (group tag, hashtag, relative date, direction and type icons, avatar,
 * new-message marker) and then the container for the row's type. Slow work is handed to the
 * injected loaders, which return a cached value at once or call back later with a lookup key; a
 * callback writes to a view only if that view's tag still equals the key, so a recycled row never
 * shows another row's data. Every user action goes to AggregatorCallback with an action string,
 * except media thumbnail clicks, which mOnImageClickListener handles here.
 */
package com.drasarex.tana.aggregator.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.squareup.picasso.Picasso;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;
import com.drasarex.tana.loaders.AsyncTANAContactImageLoader;
import com.drasarex.tana.loaders.AsyncTANAGroupTagsLoader;
import com.drasarex.tana.loaders.AsyncTANAReadLoader;
import com.drasarex.tana.loaders.AsyncTANATextLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import me.gujun.android.taggroup.TagGroup;

public class AggregatorMessagesAdapter extends SimpleCursorAdapter
    {

    /**
     * Receives every row action this adapter raises. The last argument names the action:
     * "filtergroupaddress", "filterhashtagaddress", "avatar", "replyaction", "callaction",
     * "resendaction", "forwardaction", "deleteaction", "moreactions" or "expandmessage".
     * originalmessage carries text only for resend, forward and the sms, chat and money
     * expansions; elsewhere it is "".
     */
    public interface AggregatorCallback
        {
        /**
         * The arguments are taken from the row's cursor values when bindView runs, so they
         * describe the row as it was last bound, not as the database is now.
         */
        public void messageactions(android.view.View theview, String address, String type, String id, String typeextra, String remotethirdpartyid, String mediafileuri, String originalmessage, String groupname, String action);

        }

    /**
     * Set once in the constructor and called from every click listener without a null check, so
     * the constructor must be given a non-null callback.
     */
    AggregatorCallback aggregatorcallback;
    /**
     * All four loaders are shared by every row and are called on each bind; each takes a per-row
     * key and echoes it back in its callback.
     */
    private AsyncTANATextLoader mAsyncTANATextLoader;
    private Bitmap mPlaceHolderBitmap;
    private AsyncTANAReadLoader mAsyncTANAReadLoader;
    private AsyncTANAContactImageLoader mAsyncTANAContactImageLoader;
    private AsyncTANAGroupTagsLoader mAsyncTANAGroupTagsLoader;
    private ArrayList<String> selectedItems = new ArrayList<String>();
    private ArrayList<String> allItems = new ArrayList<String>();
    /**
     * Kept for Picasso loads, resource lookups, FileUtils calls, toasts and the download-request
     * broadcast.
     */
    private android.content.Context mContext;
    /**
     * Used only by mOnImageClickListener to start the map, contact and file-viewer activities.
     */
    private ActionBarActivity aggregatorsherlockfragactivity;


    /**
     * Returning false tells the list not to rely on the ids from getItemId staying tied to the
     * same item when the cursor changes.
     */
    public boolean hasStableIds()
        {
        return false;
        }


    /**
     * Every row uses the same layout, so the type is 0 for any cursor; it must stay within the
     * range set by getViewTypeCount.
     */
    private int getItemViewType(Cursor _cursor)
        {
        return 0;
        }

    @Override
    public int getItemViewType(int _position)
        {
        // CursorAdapter.getItem returns the adapter's cursor moved to this position, so the
        // overload reads the current row.
        Cursor _cursor = (Cursor) getItem(_position);
        return getItemViewType(_cursor);
        }

    @Override
    public int getViewTypeCount()
        {
        // Must match the single type 0 above; Android requires each view type to lie in the range
        // 0 to count minus 1.
        return 1;
        }

    @Override
    public long getItemId(int position)
        {
        // Reads the "_id" column of the row at this position; CursorAdapter already requires that
        // column, and getColumnIndex gives -1 if it is absent.
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
        }

    /**
     * The layout, from and to arguments go to SimpleCursorAdapter, but newView inflates its own
     * row layout. Flags 0 sets neither auto-requery nor a content observer, so the owner has to
     * swap in a new cursor to refresh the list.
     */
    public AggregatorMessagesAdapter(android.content.Context context, android.database.Cursor c, AsyncTANAContactImageLoader asc, AsyncTANATextLoader atl, AsyncTANAReadLoader arl, AsyncTANAGroupTagsLoader agtl, AggregatorCallback ac, int layout, java.lang.String[] from, int[] to, ActionBarActivity fa)
        {
        super(context, layout, c, from, to, 0);
        mContext = context;
        // Decoded once per adapter rather than once per row.
        mPlaceHolderBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tanapicicon);
        this.aggregatorsherlockfragactivity = fa;
        this.mAsyncTANAContactImageLoader = asc;
        this.mAsyncTANATextLoader = atl;
        this.mAsyncTANAReadLoader = arl;
        this.mAsyncTANAGroupTagsLoader = agtl;
        this.aggregatorcallback = ac;
        }

    /**
     * Inflates the row layout with attachToRoot false, since the list view attaches the row
     * itself, and stores a ViewCache in the tag so bindView can skip repeated findViewById calls.
     */
    public android.view.View newView(android.content.Context context, android.database.Cursor cursor, android.view.ViewGroup parent)
        {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.aggregatormessages_msg_row, parent, false);
        ViewCache viewCache = new ViewCache(v);
        v.setTag(viewCache);
        return v;
        }

    /**
     * Row views are recycled, so each branch below sets the visibility of all five type containers
     * and re-registers every listener; otherwise a row would keep state from whatever row used the
     * view before it.
     */
    public void bindView(View view, Context context, Cursor cursor)
        {
        final ViewCache viewCache = (ViewCache) view.getTag();
        // A view whose tag is not a ViewCache (one not made by newView) is left unbound.
        if (viewCache != null)
            {
            // Columns are read by name on every bind, and many are used by only one type branch.
            // direction, type, read, datemilli, deliverystatus and typeextra are dereferenced
            // without null checks, so the query must supply them as non-null.
            final String displayname = cursor.getString(cursor.getColumnIndex("address"));
            String tempaddress = cursor.getString(cursor.getColumnIndex("address"));
            final String address = tempaddress;
            String date = cursor.getString(cursor.getColumnIndex("date"));
            final String datemilli = cursor.getString(cursor.getColumnIndex("datemilli"));
            final String type = cursor.getString(cursor.getColumnIndex("type"));
            final String thirdpartyid = cursor.getString(cursor.getColumnIndex("thirdpartyid"));
            final String ID = cursor.getString(cursor.getColumnIndex("_id"));
            final String typeextra = cursor.getString(cursor.getColumnIndex("typeextra"));

            final String direction = cursor.getString(cursor.getColumnIndex("direction"));

            final String localmediaurl = cursor.getString(cursor.getColumnIndex("medialocalurl"));
            final String remotemediaurl = cursor.getString(cursor.getColumnIndex("mediaremoteurl"));
            final String mediatype = cursor.getString(cursor.getColumnIndex("mediatype"));

            // The packetid column is shown as the transaction reference in the money branch.
            final String reference = cursor.getString(cursor.getColumnIndex("packetid"));
            final String read = cursor.getString(cursor.getColumnIndex("read"));
            final String readmarkedmilli = cursor.getString(cursor.getColumnIndex("readdate"));
            final String deliverystatus = cursor.getString(cursor.getColumnIndex("deliverystatus"));
            final String amount = cursor.getString(cursor.getColumnIndex("amount"));
            final String accname = cursor.getString(cursor.getColumnIndex("bankaccountname"));
            final String accnum = cursor.getString(cursor.getColumnIndex("bankaccountnumber"));
            final String branch = cursor.getString(cursor.getColumnIndex("bankbranch"));
            final String bankcountry = cursor.getString(cursor.getColumnIndex("bankcountry"));
            final String bankiban = cursor.getString(cursor.getColumnIndex("bankiban"));
            final String bankname = cursor.getString(cursor.getColumnIndex("bankname"));
            final String bankswift = cursor.getString(cursor.getColumnIndex("bankswift"));
            final String city = cursor.getString(cursor.getColumnIndex("city"));
            final String country = cursor.getString(cursor.getColumnIndex("country"));
            final String contactname = cursor.getString(cursor.getColumnIndex("contactname"));
            final String street = cursor.getString(cursor.getColumnIndex("street"));
            final String suburb = cursor.getString(cursor.getColumnIndex("suburb"));
            final String branchcode = cursor.getString(cursor.getColumnIndex("bankbranchcode"));

            // The raw msg column may be null; it is normalised into message below, so later length
            // checks always see a string.
            String messagetemp = cursor.getString(cursor.getColumnIndex("msg"));
            final String subjectdata = cursor.getString(cursor.getColumnIndex("subject"));
            final String msdidfrommeter = cursor.getString(cursor.getColumnIndex("account"));

            final String messagedatagps = cursor.getString(cursor.getColumnIndex("lat"));
            final String messagedatagpslon = cursor.getString(cursor.getColumnIndex("lon"));
            final String messagedatacontact = cursor.getString(cursor.getColumnIndex("vcard"));

            final String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
            final String groupcolor = cursor.getString(cursor.getColumnIndex("groupcolor"));


            String message = "";

            // An empty or null body leaves message as "", which the sms and email branches treat
            // as having no text to show.
            if (!TextUtils.isEmpty(messagetemp))
                {
                message = messagetemp;
                }

            
            // The tag is cleared unless both the group name and the color are present. Otherwise
            // the name is shown as one tag, and the color is parsed as a decimal ARGB int, so it
            // may be negative: "-65536" becomes 0xFFFF0000, opaque red. A non-numeric color would
            // throw NumberFormatException.
            if (TextUtils.isEmpty(groupname) || TextUtils.isEmpty(groupcolor))
                {
                viewCache.grouptags.setTags();
                }
            else
                {
                viewCache.grouptags.setTags(groupname);
                if (!TextUtils.isEmpty(groupcolor))
                    {
                    viewCache.grouptags.setBrightColor(Integer.parseInt(groupcolor));
                    }
                viewCache.grouptags.setBorderStrokeWidth(2f);
                }


            // Re-registered on every bind so the closure captures this row's address, ID and group
            // and not those of the row the view last showed.
            viewCache.grouptags.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {
                aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "filtergroupaddress");
                }
            }
            );
            

            // datemilli must be a non-null decimal epoch-millisecond string; RelativeTimeTextView
            // renders it relative to the current time.
            viewCache.date.setReferenceTime(Long.parseLong(datemilli));

            // Any direction other than "outgoing", ignoring case, gets the incoming icon.
            if (direction.equalsIgnoreCase("outgoing"))
                {
                viewCache.direction.setImageResource(R.drawable.ic_action_upload);
                }
            else
                {
                viewCache.direction.setImageResource(R.drawable.ic_action_download);
                }


            // Matched case-insensitively; these five type strings are the same ones that select a
            // container further down.
            if (type.equalsIgnoreCase("sms"))
                {
                viewCache.type.setImageResource(R.drawable.menu_newsms);
                }
            else if (type.equalsIgnoreCase("call"))
                {
                viewCache.type.setImageResource(R.drawable.menu_newphone);
                }
            else if (type.equalsIgnoreCase("chat"))
                {
                viewCache.type.setImageResource(R.drawable.menu_newchat);
                }
            else if (type.equalsIgnoreCase("money"))
                {
                viewCache.type.setImageResource(R.drawable.menu_newtransfer);
                }
            else if (type.equalsIgnoreCase("email"))
                {
                viewCache.type.setImageResource(R.drawable.menu_newemail);
                }

            // The avatar's tag is set to the address before the load starts. The callback sets the
            // image only if the tag still matches the key it returns, so a late result for a row
            // scrolled away is dropped.
            if (!TextUtils.isEmpty(address))
                {
                viewCache.avatar.setTag(address);


                // The address is passed both as the number to look up and as the key echoed back
                // to the callback. The call returns a cached drawable at once, or null when the
                // image has to be loaded later.
                Drawable cacheddrawable = mAsyncTANAContactImageLoader.loadDrawableForAggregateNumber(address, type, address, new AsyncTANAContactImageLoader.ImageCallback()
                {
                public void imageLoaded(Drawable imageDrawable, String templookupkey)
                    {
                    if (templookupkey.equals(viewCache.avatar.getTag()))
                        {
                        viewCache.avatar.setImageDrawable(imageDrawable);
                        }
                    
                    }
                }
                );
                
                // On a cache hit the image is shown now; on a miss the blank square stays until
                // imageLoaded replaces it.
                if (cacheddrawable != null)
                    {
                    viewCache.avatar.setImageDrawable(cacheddrawable);
                    viewCache.avatar.setVisibility(View.VISIBLE);
                    }
                else
                    {
                    viewCache.avatar.setImageResource(R.drawable.picture_blank_square);
                    }
                }
            else
                {
                // With no address there is nothing to look up, so the blank square replaces any
                // avatar left from a recycled row.
                viewCache.avatar.setImageResource(R.drawable.picture_blank_square);
                }
            
            // The hashtag view is keyed by the row ID rather than the address, because tags belong
            // to a single message.
            if (!TextUtils.isEmpty(ID))
               {
               viewCache.hashtagtags.setTag(ID);


               // The loader's result, cached or via callback, must have the form name,color with a
               // decimal ARGB color: "work,-16711936" shows "#work" in opaque green. A result with
               // no comma would make tgsplit[1] out of range.
               String hashtagsandcolors = mAsyncTANAGroupTagsLoader.loadHashTagsTagsForAggregateNumber(ID, address, new AsyncTANAGroupTagsLoader.TaglistCallback()
                      {
                      public void TaglistLoaded(String taglist, String templookupkey)
                      {
                      if (templookupkey.equals(viewCache.hashtagtags.getTag()))
                         {
                          
                          String[] tgsplit = taglist.split(",");
                          viewCache.hashtagtags.setText("#"+tgsplit[0]);
                          viewCache.hashtagtags.setTextColor(Integer.parseInt(tgsplit[1]));
                         }
                      
                      }
                  }
              );


              if (!TextUtils.isEmpty(hashtagsandcolors))
                  {

                  String[] tgsplit = hashtagsandcolors.split(",");
                  viewCache.hashtagtags.setText("#"+tgsplit[0]);
                  viewCache.hashtagtags.setTextColor(Integer.parseInt(tgsplit[1]));

                  }
              else
                  {
                  // Cleared to a single space so a recycled row does not keep the previous
                  // message's hashtag.
                  viewCache.hashtagtags.setText(" ");
                  }

              }
            else
              {
              viewCache.hashtagtags.setText(" ");
              }


            viewCache.hashtagtags.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {
                aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "filterhashtagaddress");
                }
            }
            );
            


            // The new-message marker shows for an incoming row that is unread, or that was read
            // recently. A row marked read at time R stays marked until the clock passes R +
            // NEWMESG_LENGTH. Outgoing rows never show it.
            if (direction.equalsIgnoreCase("incoming"))
                {
                // read must be non-null; any value other than "read", ignoring case, counts as
                // unread.
                if (!read.equalsIgnoreCase("read"))
                    {
                    viewCache.newmessagearea.setVisibility(android.view.View.VISIBLE);
                    }
                else
                    {
                    // A read row with no read timestamp cannot be inside the window, so the marker
                    // is hidden.
                    if (TextUtils.isEmpty(readmarkedmilli))
                        {
                        viewCache.newmessagearea.setVisibility(android.view.View.GONE);
                        }
                    else
                        {
                        Date today = new Date();

                        // Despite its name, this holds the cutoff instant (now minus the window),
                        // not an elapsed time; the comparison below keeps the marker while the
                        // read time is at or after the cutoff.
                        long timeelapsedsinceread = today.getTime() - AggregatorTableValues.NEWMESG_LENGTH;

                        if (timeelapsedsinceread <= Long.parseLong(readmarkedmilli))
                            {
                            viewCache.newmessagearea.setVisibility(android.view.View.VISIBLE);
                            }
                        else
                            {
                            viewCache.newmessagearea.setVisibility(android.view.View.GONE);
                            }

                        }
                    }
                }
            else
                {
                viewCache.newmessagearea.setVisibility(android.view.View.GONE);
                }
            
            // The row ID becomes the key that the read loader's callback compares against.
            viewCache.newmessagearea.setTag(ID);

            
            
            // Called on every bind with the row's current read state, type, third-party id and
            // remote media URL, keyed by ID.
            String readneeded = mAsyncTANAReadLoader.markasreadForAggregateMessage(ID, read, type, thirdpartyid, remotemediaurl, new AsyncTANAReadLoader.ReadCallback()
                  {
                  public void readLoaded(String templookupkey)
                  {
                  if (templookupkey.equals(viewCache.newmessagearea.getTag()))
                      {

                      }
                  }
              }
          );
          


            // Each listener below forwards the same row values and differs only in its action
            // string.
            viewCache.avatar.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {
                aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "avatar");
                }
            }
            );


            viewCache.replyaction.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {

                // A non-empty address has its "@taname" suffix removed before it goes to the
                // callback, so "12345@taname" becomes "12345"; an empty address is passed on as
                // is.
                if (TextUtils.isEmpty(address))
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "replyaction");
                    }
                else
                    {
                    String userphone = address.replace("@taname", "");
                    aggregatorcallback.messageactions(v, userphone, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "replyaction");
                    }

                }
            }
            );


          viewCache.callaction.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {
                aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "callaction");
                }
            }
            );

          // A final copy of the raw msg text for the closures below. It holds the unformatted
          // body, not the truncated or helper-formatted preview.
          final String messagecopy = message;

          // Resend strips the suffix like reply does and also passes the raw message text so it
          // can be sent again.
          viewCache.resendaction.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {

                if (TextUtils.isEmpty(address))
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, messagecopy, groupname, "resendaction");
                    }
                else
                    {
                    String userphone = address.replace("@taname", "");
                    aggregatorcallback.messageactions(v, userphone, type, ID, typeextra, thirdpartyid, remotemediaurl, messagecopy, groupname, "resendaction");
                    }

                }
            }
            );


          // Forward passes the address unstripped together with the raw message text.
          viewCache.forwardaction.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {
                aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, messagecopy, groupname, "forwardaction");
                }
            }
            );


          viewCache.deleteaction.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {
                aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "deleteaction");
                }
            }
            );


            viewCache.moreactions.setOnClickListener(new android.view.View.OnClickListener()
            {
            @Override
            public void onClick(android.view.View v)
                {
                aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "moreactions");
                }
            }
            );

          // Sets which footer actions show for this type and direction before the type container
          // is filled; the delete and more actions are left as they are.
          setupfooteractions(viewCache, type, direction);

            // Money branch: shows only the money container, then fills the recipient, status,
            // reference, amount, a transfer-method icon and a details text built from typeextra.
            if (type.equalsIgnoreCase("money"))
                {

                viewCache.moneyaddress.setText(address);
                viewCache.moneycontainer.setVisibility(View.VISIBLE);
                viewCache.chatcontainer.setVisibility(View.GONE);
                viewCache.emailcontainer.setVisibility(View.GONE);
                viewCache.smscontainer.setVisibility(View.GONE);
                viewCache.callcontainer.setVisibility(View.GONE);


                // deliverystatus must be non-null; "delivered", ignoring case, is shown in green
                // and anything else in the label_3 color.
                viewCache.moneystatus.setText(deliverystatus);

                if (deliverystatus.equalsIgnoreCase("delivered"))
                    {
                    viewCache.moneystatus.setTextColor(context.getResources().getColor(R.color.green));
                    }
                else
                    {
                    viewCache.moneystatus.setTextColor(context.getResources().getColor(R.color.label_3));
                    }
                // String.concat throws NullPointerException on a null argument, so reference and
                // amount (and every field used in the details below) must be non-null for money
                // rows.
                viewCache.moneyref.setText("Transaction Ref: ".concat(reference));

                viewCache.moneyamount.setText("Transfer Amount: ".concat(amount).concat(" credits"));



                // Details text per transfer method. For a typeextra not in the list it stays
                // empty, and the text loader block below is skipped.
                String messagetemp1 = "";

                if (typeextra.equalsIgnoreCase("atm"))
                    {

                    // For atm the details are four labelled lines: recipient name, phone (the
                    // row's address), city and country.
                    messagetemp1 = "recipient name: ".concat(contactname).concat("\nrecipient phone: ").concat(address).concat("\ncity: ").concat(city).concat("\ncountry: ").concat(country);

                    }
                else if (typeextra.equalsIgnoreCase("bank"))
                    {


                    // For bank the details list phone, account name and number, bank, branch,
                    // branch routing code and bank country.
                    messagetemp1 = "recipient phone: ".concat(address).concat("\naccount name: ").concat(accname).concat("\naccount number: ").concat(accnum).concat("\nbank name: ").concat(bankname).concat("\nbranch: ").concat(branch).concat("\nbranch routing code: ").concat(branchcode).concat("\ncountry: ").concat(bankcountry);

                    }
                else if (typeextra.equalsIgnoreCase("cashdelivery"))
                    {

                    messagetemp1 = "recipient name: ".concat(contactname).concat("\nrecipient phone: ").concat(address).concat("\nstreet: ").concat(street).concat("\nsuburb: ").concat(suburb).concat("\ncity: ").concat(city).concat("\ncountry: ").concat(country);

                    }
                else if (typeextra.equalsIgnoreCase("mobilewallet"))
                    {

                    messagetemp1 = "recipient name: ".concat(contactname).concat("\nrecipient phone: ").concat(address);

                    }
                else if (typeextra.equalsIgnoreCase("otheruser"))
                    {

                    messagetemp1 = "recipient username: ".concat(address);

                    }


                // The icon choice uses the same five typeextra values as the text above; any other
                // value hides the icon.
                if (typeextra.equalsIgnoreCase("atm"))
                    {
                    viewCache.moneytype.setImageResource(R.drawable.moneyiconatm);
                    viewCache.moneytype.setVisibility(View.VISIBLE);
                    }
                else if (typeextra.equalsIgnoreCase("bank"))
                    {
                    viewCache.moneytype.setImageResource(R.drawable.moneyiconbank);
                    viewCache.moneytype.setVisibility(View.VISIBLE);
                    }

                else if (typeextra.equalsIgnoreCase("cashdelivery"))
                    {
                    viewCache.moneytype.setImageResource(R.drawable.moneyicondelivery);
                    viewCache.moneytype.setVisibility(View.VISIBLE);
                    }
                else if (typeextra.equalsIgnoreCase("mobilewallet"))
                    {
                    viewCache.moneytype.setImageResource(R.drawable.moneyiconmobilewallet);
                    viewCache.moneytype.setVisibility(View.VISIBLE);
                    }
                else if (typeextra.equalsIgnoreCase("otheruser"))
                    {
                    viewCache.moneytype.setImageResource(R.drawable.moneyiconotheruser);
                    viewCache.moneytype.setVisibility(View.VISIBLE);
                    }
                else
                    {
                    viewCache.moneytype.setVisibility(View.GONE);
                    }


                // The row ID is the key that the text loader's callback compares against before
                // writing the details.
                viewCache.moneymessage.setTag(ID);

                //message loader here


                if (!TextUtils.isEmpty(messagetemp1))
                    {

                    final String messagetemp3 = messagetemp1;


                    // Long details are cut to MSGPREVIEW_LENGTH characters plus "... " and the
                    // more container is shown. If the limit were L, a text of L+10 characters
                    // would show its first L characters and "... ". Text of L characters or fewer
                    // is passed whole and the container is hidden.
                    if (messagetemp1.length() > AggregatorTableValues.MSGPREVIEW_LENGTH)
                        {
                    // The loader returns its cached spannable for this ID, or an empty one, at
                    // once; textLoaded later delivers the processed text, and it is applied only
                    // if moneymessage is still tagged with this ID.
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAggregateMessage(ID, TextUtils.substring(messagetemp3, 0, AggregatorTableValues.MSGPREVIEW_LENGTH)+"... ", new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.moneymessage.getTag()))
                              {
                                viewCache.moneymessage.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.moneymessage.setText(cachedtext);
                    }
                        // Visibility is set whether or not the cache hit, since it depends only on
                        // the length of the text.
                        viewCache.messagemorecontainer.setVisibility(View.VISIBLE);
                        }
                    else
                        {
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAggregateMessage(ID, messagetemp3, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.moneymessage.getTag()))
                              {
                                viewCache.moneymessage.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.moneymessage.setText(cachedtext);
                    }
                        viewCache.messagemorecontainer.setVisibility(View.GONE);
                        }

                    }

                // The untruncated details, so expansion shows the full text and not the preview
                // cut.
                final String moneymsg = messagetemp1;
                
                // The preview and the more container both request expansion with the full details
                // and an empty media URL.
                viewCache.moneymessage.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, "", moneymsg, groupname, "expandmessage");
                    }
                }
                );


                viewCache.messagemorecontainer.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, "", moneymsg, groupname, "expandmessage");
                    }
                }
                );

                }
            else if (type.equalsIgnoreCase("chat"))
                {

                // Chat branch: shows only the chat container, then fills the resolved address
                // name, the delivery icon, an optional media thumbnail and the message preview.
                viewCache.chatcontainer.setVisibility(View.VISIBLE);
                viewCache.moneycontainer.setVisibility(View.GONE);
                viewCache.emailcontainer.setVisibility(View.GONE);
                viewCache.smscontainer.setVisibility(View.GONE);
                viewCache.callcontainer.setVisibility(View.GONE);


                viewCache.chataddress.setTag(ID);
                //address loader here


                if (!TextUtils.isEmpty(address))
                    {
                    final String addresstemp = address;
                    // Chat addresses have "@taname" removed before the name lookup; the sms, call
                    // and email branches pass the address unchanged.
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAddressNameMessage(ID, addresstemp.replace("@taname", ""), direction, type, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.chataddress.getTag()))
                              {
                                viewCache.chataddress.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.chataddress.setText(cachedtext);
                    }

                    }



                // A delivery icon appears only on outgoing chats: available for "delivered", idle
                // for any other status.
                if (direction.equalsIgnoreCase("outgoing"))
                    {
                    viewCache.chatstatus.setVisibility(android.view.View.VISIBLE);
                    if (deliverystatus.equalsIgnoreCase("delivered"))
                        {
                        viewCache.chatstatus.setImageResource(R.drawable.status_available);
                        }
                    else
                        {
                        viewCache.chatstatus.setImageResource(R.drawable.status_idle);
                        }

                    }
                else
                    {
                    viewCache.chatstatus.setVisibility(android.view.View.GONE);
                    }

                // The expansion text is rebuilt on each click. Outgoing messages pass through the
                // AggregatorTableValues display helper that matches typeextra; incoming ones use
                // the raw messagecopy, without the attachment suffix added to the preview below.
                viewCache.chatmessage.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    String messagedisplay = messagecopy;

                    if (direction.equalsIgnoreCase("outgoing"))
                        {

                        if (typeextra.equalsIgnoreCase("location"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaylocationmsg(messagecopy);
                            }
                        else if (typeextra.equalsIgnoreCase("vcard"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplayvcardmsg(messagecopy);
                            }

                        else if (typeextra.equalsIgnoreCase("normal"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaychatmsg(messagecopy);
                            }

                        else if (typeextra.equalsIgnoreCase("media"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaymediamsg(messagecopy);
                            }
                        }

                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, "", messagedisplay, groupname, "expandmessage");
                    }
                }
                );


                // Same expansion logic as the message text, so a tap on the more container opens
                // the same full text.
                viewCache.messagemorecontainer.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    String messagedisplay = messagecopy;
                    if (direction.equalsIgnoreCase("outgoing"))
                        {
                        if (typeextra.equalsIgnoreCase("location"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaylocationmsg(messagecopy);
                            }
                        else if (typeextra.equalsIgnoreCase("vcard"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplayvcardmsg(messagecopy);
                            }

                        else if (typeextra.equalsIgnoreCase("normal"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaychatmsg(messagecopy);
                            }

                        else if (typeextra.equalsIgnoreCase("media"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaymediamsg(messagecopy);
                            }
                        }
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, "", messagedisplay, groupname, "expandmessage");
                    }
                }
                );


                // Both media views are hidden first so a row without media does not show the
                // previous row's thumbnail.
                viewCache.chatimage.setVisibility(View.GONE);
                viewCache.videooverlay.setVisibility(View.GONE);



                if (!TextUtils.isEmpty(mediatype))
                    {


                    // The default is downloaded. Branches with no local copy set it to "false",
                    // and mOnImageClickListener reads this tag to choose between opening the file
                    // and requesting a download.
                    viewCache.chatimage.setTag(R.string.TANA_ISDOWNLOADED, "true");


                    // A "normal" typeextra hides the media views even when mediatype is set.
                    if (!typeextra.equalsIgnoreCase("normal"))
                        {
                        // mediatype is matched by substring, so any value containing png, jpg or
                        // gif takes the image path.
                        if (mediatype.contains("png") || mediatype.contains("jpg") || mediatype.contains("gif"))
                            {
                            try
                                {
                                // With no local file, a download icon is shown and the row is
                                // flagged as not downloaded, so a tap asks for the file instead of
                                // opening it.
                                if (TextUtils.isEmpty(localmediaurl))
                                    {
                                    Picasso.with(mContext).load(R.drawable.tanadownloadicon).into(viewCache.chatimage);
                                    viewCache.chatimage.setTag(R.string.TANA_ISDOWNLOADED, "false");

                                    }
                                else
                                    {
                                    // Picasso shows the picture icon while loading and also when
                                    // loading fails.
                                    Picasso.with(mContext).load(localmediaurl).error(R.drawable.tanapicicon).placeholder(R.drawable.tanapicicon).into(viewCache.chatimage);
                                    }
                                }
                            catch (Exception e)
                                {

                                }
                            }

                        else if (mediatype.contains("mp4"))
                            {
                            // Videos follow the same rule: no local file means a download icon and
                            // the not-downloaded flag.
                            if (TextUtils.isEmpty(localmediaurl))
                                {
                                Picasso.with(mContext).load(R.drawable.tanadownloadicon).into(viewCache.chatimage);
                                viewCache.chatimage.setTag(R.string.TANA_ISDOWNLOADED, "false");

                                }
                            else
                                {
                                try
                                    {
                                    // createVideoThumbnail takes a file path and returns null when
                                    // it cannot decode a frame; the play overlay appears only when
                                    // a real thumbnail was made, otherwise a generic video icon is
                                    // shown.
                                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(localmediaurl, MediaStore.Images.Thumbnails.MICRO_KIND);
                                    if (thumb != null)
                                        {
                                        Drawable dd = new BitmapDrawable(mContext.getResources(), thumb);
                                        viewCache.chatimage.setImageDrawable(dd);
                                        viewCache.videooverlay.setVisibility(View.VISIBLE);
                                        }
                                    else
                                        {
                                        Picasso.with(mContext).load(R.drawable.tanavideoicon).into(viewCache.chatimage);
                                        }
                                    }
                                catch (Exception e)
                                    {
                                    Picasso.with(mContext).load(R.drawable.tanavideoicon).into(viewCache.chatimage);
                                    }
                                }
                            }

                        else
                            {
                            // The attachment icon is the default. The chain stops at the first
                            // substring match, so order decides: a value containing both "zip" and
                            // "mp3" gets the zip icon.
                            int resourceid = R.drawable.tanaattachmenticon;

                            if (mediatype.contains("pdf"))
                                {
                                resourceid = R.drawable.tanapdficon;
                                }

                            else if (mediatype.contains("doc") || mediatype.contains("txt"))
                                {
                                resourceid = R.drawable.tanadocicon;
                                }

                            else if (mediatype.contains("xls") || mediatype.contains("csv"))
                                {
                                resourceid = R.drawable.tanaxlsicon;
                                }

                            else if (mediatype.contains("txt"))
                                {
                                resourceid = R.drawable.tananoteicon;
                                }

                            else if (mediatype.contains("ppt"))
                                {
                                resourceid = R.drawable.tanappticon;
                                }

                            else if (mediatype.contains("zip") || mediatype.contains("rar"))
                                {
                                resourceid = R.drawable.tanazipicon;
                                }

                            else if (mediatype.contains("m4a") || mediatype.contains("mp3") || mediatype.contains("wav") || mediatype.contains("3gp"))
                                {
                                resourceid = R.drawable.tanaaudioicon;
                                }

                            else if (mediatype.contains("png") || mediatype.contains("jpg") || mediatype.contains("gif"))
                                {
                                resourceid = R.drawable.tanapicicon;
                                }
                            else if (mediatype.contains("vcard"))
                                {
                                resourceid = R.drawable.tanacontacticon;
                                }
                            else if (mediatype.contains("location"))
                                {
                                resourceid = R.drawable.tanalocationicon;
                                }
                            // Contact cards and locations carry their data in columns rather than
                            // a file, so they never show the download icon; any other type without
                            // a local file does.
                            if (TextUtils.isEmpty(localmediaurl) && !mediatype.contains("vcard") && !mediatype.contains("location"))
                                {
                                Picasso.with(mContext).load(R.drawable.tanadownloadicon).into(viewCache.chatimage);
                                viewCache.chatimage.setTag(R.string.TANA_ISDOWNLOADED, "false");

                                }
                            else
                                {
                                Picasso.with(mContext).load(resourceid).into(viewCache.chatimage);
                                }
                            }

                        // Reached for every non-normal typeextra, so the image view is shown even
                        // when only an icon was chosen.
                        viewCache.chatimage.setVisibility(View.VISIBLE);


                        // These tags carry the row's data to the shared mOnImageClickListener.
                        // They are set on both the image and the overlay so a tap on either one
                        // finds the same location, contact card, file URI and ID.
                        viewCache.chatimage.setTag(R.string.TANAFTRANSFILE_LAT, messagedatagps);
                        viewCache.chatimage.setTag(R.string.TANAFTRANSFILE_LON, messagedatagpslon);
                        viewCache.chatimage.setTag(R.string.TANAFTRANSFILE_VCARD, messagedatacontact);
                        viewCache.chatimage.setTag(R.string.TANAFTRANSFILE_URI, localmediaurl);
                        viewCache.chatimage.setTag(R.string.TANA_ID, ID);
                        // One listener instance serves all rows; it holds no per-row state and
                        // reads everything from the tapped view's tags.
                        viewCache.chatimage.setOnClickListener(mOnImageClickListener);


                        viewCache.videooverlay.setTag(R.string.TANAFTRANSFILE_LAT, messagedatagps);
                        viewCache.videooverlay.setTag(R.string.TANAFTRANSFILE_LON, messagedatagpslon);
                        viewCache.videooverlay.setTag(R.string.TANAFTRANSFILE_VCARD, messagedatacontact);
                        viewCache.videooverlay.setTag(R.string.TANAFTRANSFILE_URI, localmediaurl);
                        viewCache.videooverlay.setTag(R.string.TANA_ID, ID);
                        viewCache.videooverlay.setOnClickListener(mOnImageClickListener);
                        }
                    else
                        {
                        viewCache.chatimage.setVisibility(View.GONE);
                        viewCache.videooverlay.setVisibility(View.GONE);
                        }
                    }

                // The row ID is the key for the chat text callback below.
                viewCache.chatmessage.setTag(ID);
                //message loader here
                String updatedmessage = message;

                if (TextUtils.isEmpty(updatedmessage))
                    {
                    updatedmessage = "";
                    }

                // Incoming rows get a suffix describing their attachment. For a location, "Here"
                // with lat "1.5" and lon "2.5" becomes "Here @1.5,2.5"; for a contact card, "VCARD
                // for" plus the name is appended with no separator; for media, " @" plus the file
                // name is appended if the file exists.
                if (direction.equalsIgnoreCase("incoming"))
                    {

                    if (typeextra.equalsIgnoreCase("location"))
                        {
                        if (!TextUtils.isEmpty(messagedatagps) && !TextUtils.isEmpty(messagedatagpslon))
                            {
                            updatedmessage += " @" + messagedatagps + "," + messagedatagpslon;
                            }
                        }

                    else if (typeextra.equalsIgnoreCase("vcard"))
                        {
                        if (!TextUtils.isEmpty(messagedatacontact))
                            {
                            // The "Contact VCARD:" label is removed and the rest trimmed, so
                            // "Contact VCARD: Support Desk" yields "Support Desk".
                            String displayname1 = messagedatacontact.replace("Contact VCARD:", "").trim();
                            updatedmessage += "VCARD for " + displayname1;
                            }
                        }

                    else if (typeextra.equalsIgnoreCase("media"))
                        {
                        if (!TextUtils.isEmpty(localmediaurl))
                            {
                            // FileUtils.getPath turns the stored URI into a filesystem path, or
                            // null when it cannot; only an existing file adds its name to the
                            // message.
                            String realpath = FileUtils.getPath(mContext, Uri.parse(localmediaurl));
                            File filepath = realpath == null ? null : new File(realpath);
                            if (filepath != null && filepath.exists())
                                {
                                String mediafilename = filepath.getName();
                                updatedmessage += " @" + mediafilename;
                                }
                            }
                        }
                    }

                if (!TextUtils.isEmpty(updatedmessage))
                    {
                    final String messagetemp2 = updatedmessage;

                    String messagedisplay = messagetemp2;

                    // Outgoing text is formatted by the display helper that matches typeextra;
                    // incoming text is shown exactly as built above.
                    if (direction.equalsIgnoreCase("outgoing"))
                        {


                        if (typeextra.equalsIgnoreCase("location"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaylocationmsg(messagetemp2);
                            }
                        else if (typeextra.equalsIgnoreCase("vcard"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplayvcardmsg(messagetemp2);
                            }

                        else if (typeextra.equalsIgnoreCase("normal"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaychatmsg(messagetemp2);
                            }

                        else if (typeextra.equalsIgnoreCase("media"))
                            {
                            messagedisplay = AggregatorTableValues.createdisplaymediamsg(messagetemp2);
                            }
                        }

                    // The MSGPREVIEW_LENGTH cut is applied to the formatted display text, after
                    // the helpers have run, not to the raw body.
                    if (messagedisplay.length() > AggregatorTableValues.MSGPREVIEW_LENGTH)
                        {
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAggregateMessage(ID, TextUtils.substring(messagedisplay, 0, AggregatorTableValues.MSGPREVIEW_LENGTH)+"... ", new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.chatmessage.getTag()))
                              {
                                viewCache.chatmessage.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.chatmessage.setText(cachedtext);
                    }
                        viewCache.messagemorecontainer.setVisibility(View.VISIBLE);
                        }
                    else
                        {
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAggregateMessage(ID, messagedisplay, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.chatmessage.getTag()))
                              {
                                viewCache.chatmessage.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.chatmessage.setText(cachedtext);
                    }
                        viewCache.messagemorecontainer.setVisibility(View.GONE);
                        }

                    }

                }
            else if (type.equalsIgnoreCase("sms"))
                {
                // SMS branch: shows only the sms container, resolves the address to a name, marks
                // drafts and shows the truncated body.
                viewCache.smscontainer.setVisibility(View.VISIBLE);
                viewCache.chatcontainer.setVisibility(View.GONE);
                viewCache.emailcontainer.setVisibility(View.GONE);
                viewCache.moneycontainer.setVisibility(View.GONE);
                viewCache.callcontainer.setVisibility(View.GONE);


                viewCache.smsaddress.setTag(ID);
                //address loader here


                if (!TextUtils.isEmpty(address))
                    {
                    final String addresstemp = address;
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAddressNameMessage(ID, addresstemp, direction, type, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.smsaddress.getTag()))
                              {
                                viewCache.smsaddress.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.smsaddress.setText(cachedtext);
                    }

                    }


                viewCache.smsmessage.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, "", messagecopy, groupname, "expandmessage");
                    }
                }
                );


                viewCache.messagemorecontainer.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, "", messagecopy, groupname, "expandmessage");
                    }
                }
                );



                // Rows whose typeextra equals AggregatorTableValues.DRAFT, ignoring case, show the
                // idle status icon; all others hide it.
                if (typeextra.equalsIgnoreCase(AggregatorTableValues.DRAFT))
                    {
                    viewCache.smsstatus.setImageResource(R.drawable.status_idle);
                    viewCache.smsstatus.setVisibility(android.view.View.VISIBLE);
                    }
                else
                    {
                    viewCache.smsstatus.setVisibility(android.view.View.GONE);
                    }


                // The row ID is the key for the SMS text callback; an empty message skips the
                // loader and leaves the view as it is.
                viewCache.smsmessage.setTag(ID);
                //message loader here


                if (!TextUtils.isEmpty(message))
                    {

                    final String messagetemp3 = message;


                    // Same preview rule as the other branches: longer than MSGPREVIEW_LENGTH is
                    // cut with "... " and the more container shown, shorter text is passed whole
                    // and the container hidden.
                    if (message.length() > AggregatorTableValues.MSGPREVIEW_LENGTH)
                        {
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAggregateMessage(ID, TextUtils.substring(messagetemp3, 0, AggregatorTableValues.MSGPREVIEW_LENGTH)+"... ", new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.smsmessage.getTag()))
                              {
                                viewCache.smsmessage.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.smsmessage.setText(cachedtext);
                    }
                        viewCache.messagemorecontainer.setVisibility(View.VISIBLE);
                        }
                    else
                        {
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAggregateMessage(ID, message, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.smsmessage.getTag()))
                              {
                                viewCache.smsmessage.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.smsmessage.setText(cachedtext);
                    }
                        viewCache.messagemorecontainer.setVisibility(View.GONE);
                        }

                    }

                }
            else if (type.equalsIgnoreCase("call"))
                {
                // Call branch: shows only the call container. The call description comes from the
                // loader using the address, direction and typeextra; the msg column is not used.
                viewCache.callcontainer.setVisibility(View.VISIBLE);
                viewCache.chatcontainer.setVisibility(View.GONE);
                viewCache.emailcontainer.setVisibility(View.GONE);
                viewCache.smscontainer.setVisibility(View.GONE);
                viewCache.moneycontainer.setVisibility(View.GONE);


                viewCache.calladdress.setTag(ID);
                //address loader here


                if (!TextUtils.isEmpty(address))
                    {
                    final String addresstemp = address;
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAddressNameMessage(ID, addresstemp, direction, type, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.calladdress.getTag()))
                              {
                                viewCache.calladdress.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.calladdress.setText(cachedtext);
                    }

                    }

                viewCache.callmessage.setTag(ID);

                if (!TextUtils.isEmpty(address))
                    {
                    final String messagetemp3 = address;

                    // The description is keyed by ID; the loader gets the direction and typeextra
                    // so it can build the text for this kind of call.
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAggregateCallMessage(ID, messagetemp3, direction, typeextra, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.callmessage.getTag()))
                              {
                                viewCache.callmessage.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.callmessage.setText(cachedtext);
                    }
                    viewCache.messagemorecontainer.setVisibility(View.GONE);
                    }

                }
            else if (type.equalsIgnoreCase("email"))
                {
                // Email branch: shows only the email container, and the more container is always
                // visible for email.
                viewCache.emailcontainer.setVisibility(View.VISIBLE);
                viewCache.chatcontainer.setVisibility(View.GONE);
                viewCache.moneycontainer.setVisibility(View.GONE);
                viewCache.smscontainer.setVisibility(View.GONE);
                viewCache.callcontainer.setVisibility(View.GONE);


                viewCache.emailaddress.setTag(ID);
                //address loader here


                if (!TextUtils.isEmpty(address))
                    {
                    final String addresstemp = address;
                    // Like sms and call, the email address goes to the name lookup unchanged.
                    SpannableStringBuilder cachedtext = mAsyncTANATextLoader.loadTextForAddressNameMessage(ID, addresstemp, direction, type, new AsyncTANATextLoader.TextCallback()
                          {
                          public void textLoaded(SpannableStringBuilder processedtext, String templookupkey)
                          {
                          if (templookupkey.equals(viewCache.emailaddress.getTag()))
                              {
                                viewCache.emailaddress.setText(processedtext);
                              }
                          
                          }
                      }
                  );
                if (!TextUtils.isEmpty(cachedtext))
                    {
                    Log.d("cached msg", cachedtext.toString());
                    viewCache.emailaddress.setText(cachedtext);
                    }
                    }

                viewCache.messagemorecontainer.setVisibility(View.VISIBLE);

                // The subject is shown in preference to the body. The body is filled in only when
                // there is no subject, and both views are cleared first so a recycled row leaves
                // nothing behind. Both use the MSGPREVIEW_LENGTH cut with "... ".
                viewCache.emailsubject.setText("");
                viewCache.emailmessage.setText("");
                if (!TextUtils.isEmpty(subjectdata))
                    {

                    if (subjectdata.length() > AggregatorTableValues.MSGPREVIEW_LENGTH)
                        {
                        viewCache.emailsubject.setText(TextUtils.substring(subjectdata, 0, AggregatorTableValues.MSGPREVIEW_LENGTH)+"... ");
                        }
                    else
                        {
                        // Subjects within the limit are shown whole; this substring covers the
                        // full length.
                        viewCache.emailsubject.setText(TextUtils.substring(subjectdata, 0, subjectdata.length()));
                        }
                    }
                else if (!TextUtils.isEmpty(message))
                    {
                    if (message.length() > AggregatorTableValues.MSGPREVIEW_LENGTH)
                        {
                        viewCache.emailmessage.setText(TextUtils.substring(message, 0, AggregatorTableValues.MSGPREVIEW_LENGTH)+"... ");
                        }
                    else
                        {
                        viewCache.emailmessage.setText(TextUtils.substring(message, 0, message.length()));
                        }

                    }




                // Every email expansion passes the remote media URL and an empty message, unlike
                // sms and chat, which pass the message text.
                viewCache.emailmessage.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "expandmessage");
                    }
                }
                );

                viewCache.emailsubject.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "expandmessage");
                    }
                }
                );

                viewCache.messagemorecontainer.setOnClickListener(new android.view.View.OnClickListener()
                {
                @Override
                public void onClick(android.view.View v)
                    {
                    aggregatorcallback.messageactions(v, address, type, ID, typeextra, thirdpartyid, remotemediaurl, "", groupname, "expandmessage");
                    }
                }
                );




                }

            }
        }


    /**
     * Holds every subview of one inflated row so bindView can reach them without repeated lookups.
     * findViewById returns null for an id missing from the layout, and each cast must match the
     * element type declared in the layout.
     */
    private class ViewCache
        {

        public LinearLayout emailcontainer;
        public LinearLayout emailmediaarea;
        public TextView emailmessage;
        public ImageView emailattachment;
        public TextView emailaddress;
        public TextView emailsubject;

        public LinearLayout callcontainer;
        public TextView callmessage;
        public TextView calladdress;

        public LinearLayout smscontainer;
        public TextView smsaddress;
        public TextView smsmessage;
        public ImageView smsstatus;

        public LinearLayout chatcontainer;
        public TextView chataddress;
        public TextView chatmessage;
        public ImageView chatimage;
        public ImageView videooverlay;
        public ImageView chatstatus;

        public LinearLayout moneycontainer;
        public TextView moneyaddress;
        public TextView moneymessage;
        public ImageView moneytype;
        public TextView moneyamount;
        public TextView moneyref;
        public TextView moneystatus;


        public LinearLayout groupcolorarea;
        public LinearLayout newmessagearea;
        public LinearLayout messagemorecontainer;
        public TagGroup grouptags;
        public TextView hashtagtags;
        public RelativeTimeTextView date;
        public ImageView avatar;
        public ImageView type;
        public ImageView direction;
        public ImageView resendaction;
        public ImageView replyaction;
        public ImageView forwardaction;
        public ImageView deleteaction;
        public ImageView callaction;
        public ImageView moreactions;



        /**
         * Runs once per inflated row from newView; each lookup searches the row's whole hierarchy.
         */
        public ViewCache(View base)
            {

            this.hashtagtags = (TextView) base.findViewById(R.id.hashtagtags);
            this.grouptags = (TagGroup) base.findViewById(R.id.grouptags);
            this.date = (RelativeTimeTextView) base.findViewById(R.id.date);
            this.avatar = (ImageView) base.findViewById(R.id.avatar);

            this.groupcolorarea = (LinearLayout) base.findViewById(R.id.groupcolorarea);
            this.smscontainer = (LinearLayout) base.findViewById(R.id.smscontainer);
            this.chatcontainer = (LinearLayout) base.findViewById(R.id.chatcontainer);
            this.emailcontainer = (LinearLayout) base.findViewById(R.id.emailcontainer);
            this.moneycontainer = (LinearLayout) base.findViewById(R.id.moneycontainer);
            this.callcontainer = (LinearLayout) base.findViewById(R.id.callcontainer);

            this.direction = (ImageView) base.findViewById(R.id.direction);
            this.type = (ImageView) base.findViewById(R.id.type);

            this.newmessagearea = (LinearLayout) base.findViewById(R.id.newmessagearea);
            this.smsaddress = (TextView) base.findViewById(R.id.smsaddress);
            this.smsmessage = (TextView) base.findViewById(R.id.smsmessage);
            this.smsstatus = (ImageView) base.findViewById(R.id.smsstatus);

            this.chataddress = (TextView) base.findViewById(R.id.chataddress);
            this.chatmessage = (TextView) base.findViewById(R.id.chatmessage);
            this.chatimage = (ImageView) base.findViewById(R.id.chatimage);
            this.videooverlay = (ImageView) base.findViewById(R.id.videooverlay);
            this.chatstatus = (ImageView) base.findViewById(R.id.chatstatus);

            this.calladdress = (TextView) base.findViewById(R.id.calladdress);
            this.callmessage = (TextView) base.findViewById(R.id.callmessage);

            this.moneyaddress = (TextView) base.findViewById(R.id.moneyaddress);
            this.moneymessage = (TextView) base.findViewById(R.id.moneymessage);
            this.moneytype = (ImageView) base.findViewById(R.id.moneytype);
            this.moneyamount = (TextView) base.findViewById(R.id.moneyamount);
            this.moneyref = (TextView) base.findViewById(R.id.moneyref);
            this.moneystatus = (TextView) base.findViewById(R.id.moneystatus);

            this.emailaddress = (TextView) base.findViewById(R.id.emailaddress);
            this.emailmessage = (TextView) base.findViewById(R.id.emailmessage);
            this.emailattachment = (ImageView) base.findViewById(R.id.emailattachment);
            this.emailsubject = (TextView) base.findViewById(R.id.emailsubject);
            this.emailmediaarea = (LinearLayout) base.findViewById(R.id.emailmediaarea);


            this.messagemorecontainer = (LinearLayout) base.findViewById(R.id.messagemorecontainer);

            this.resendaction = (ImageView) base.findViewById(R.id.resendaction);
            this.replyaction = (ImageView) base.findViewById(R.id.replyaction);
            this.forwardaction = (ImageView) base.findViewById(R.id.forwardaction);
            this.deleteaction = (ImageView) base.findViewById(R.id.deleteaction);
            this.callaction = (ImageView) base.findViewById(R.id.callaction);
            this.moreactions = (ImageView) base.findViewById(R.id.moreactions);

            }
        }

    /**
     * Handles taps on a chat thumbnail or its video overlay using only the view's tags. If the
     * item is marked downloaded, it opens a map for a location or else a contact editor for a
     * card, then opens the file itself whenever a URI is present. If not downloaded, it broadcasts
     * a download request for the row ID.
     */
    private View.OnClickListener mOnImageClickListener = new android.view.View.OnClickListener()
    {
    @Override
    public void onClick(android.view.View v)
        {

        String isdownloaded = "true";
        String ID = null;



        String flat = null;
        String flon = null;
        String fpathuri = null;
        String fvcard = null;

        String filemime = "";

        // View.findViewById checks the view itself first, so a tap on the image returns the image.
        // A tap on the overlay returns null here, because the overlay has no such child, and the
        // fallback then finds the overlay itself, so fileimg is always the tapped view.
        ImageView fileimg = (ImageView) v.findViewById(R.id.chatimage);

        if (fileimg == null)
            {
            fileimg = (ImageView) v.findViewById(R.id.videooverlay);
            }

        // Each tag is read in its own try: a tag that is unset or null makes toString throw, which
        // is caught, so that value keeps its default and the other reads still run.
        try
            {
            fpathuri = (fileimg.getTag(R.string.TANAFTRANSFILE_URI)).toString();
            }
        catch (Exception e1)
            {

            }

        // Defaults to "true", so a view without this tag is treated as downloaded.
        try
            {
            isdownloaded = (fileimg.getTag(R.string.TANA_ISDOWNLOADED)).toString();
            }
        catch (Exception e1)
            {

            }

        try
            {
            ID = (fileimg.getTag(R.string.TANA_ID)).toString();
            }
        catch (Exception e1)
            {

            }



        // Latitude and longitude are read together; if latitude is missing, longitude stays null.
        try
            {
            flat = (fileimg.getTag(R.string.TANAFTRANSFILE_LAT)).toString();
            flon = (fileimg.getTag(R.string.TANAFTRANSFILE_LON)).toString();
            }
        catch (Exception e1)
            {

            }



        try
            {
            fvcard = (fileimg.getTag(R.string.TANAFTRANSFILE_VCARD)).toString();
            }
        catch (Exception e1)
            {

            }



        // The MIME type comes from the URI and stays "" when there is no URI.
        if (!TextUtils.isEmpty(fpathuri))
            {
            filemime = FileUtils.getMimeType(mContext.getApplicationContext(), android.net.Uri.parse(fpathuri));
            }

        // Location is checked before contact card, so a row carrying both opens only the map.
        if (isdownloaded.equalsIgnoreCase("true"))
            {
            if (!TextUtils.isEmpty(flat))
                {

                // Builds a map-query URL whose q parameter is loc:lat,lon followed by a
                // "(Location)" label, for example loc:1.5,2.5 for lat "1.5" and lon "2.5".
                String mappayload = "http://maps.google.com/maps?q=loc:" + flat + "," + flon + "+(Location)";

                Intent mapit = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(mappayload));

                // Starting the map raises ActivityNotFoundException when no app handles the URL; a
                // short toast reports it instead.
                try
                    {
                    aggregatorsherlockfragactivity.startActivity(mapit);
                    }
                catch (ActivityNotFoundException anfe)
                    {
                    Toast.makeText(mContext.getApplicationContext(), "No application found to open location with", Toast.LENGTH_SHORT).show();
                    }
                }

            else if (!TextUtils.isEmpty(fvcard))
                {
                try
                    {
                    // After the "*chat_vcard*" marker is removed, the card is split on the
                    // "v12tana12v" separator into at least four fields: name, phone, email and
                    // address, in that order, each with its label stripped. With fewer fields,
                    // indexing throws and the outer catch means no contact screen opens.
                    fvcard = fvcard.replace("*chat_vcard*", "");

                    String datarray[] = fvcard.split("v12tana12v");

                    String displayname = datarray[0].replace("Contact VCARD:", "").trim();
                    String address = datarray[3].replace("Address:", "").trim();
                    String phonenumber = datarray[1].replace("Phone:", "").trim();
                    String email = datarray[2].replace("Email:", "").trim();

                    // ACTION_INSERT_OR_EDIT with the contact item type lets the user add a new
                    // contact or merge into an existing one; the finishActivityOnSaveCompleted
                    // extra asks the contacts app to return after saving.
                    Intent addcontact = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    addcontact.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    addcontact.putExtra(ContactsContract.Intents.Insert.POSTAL, address)

                            .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                            .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
                                    ContactsContract.CommonDataKinds.Email.TYPE_WORK)

                            .putExtra(ContactsContract.Intents.Insert.PHONE, phonenumber)
                            .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
                            .putExtra("finishActivityOnSaveCompleted", true);


                    try
                        {
                        aggregatorsherlockfragactivity.startActivity(addcontact);
                        }
                    catch (ActivityNotFoundException anfe)
                        {
                        Toast.makeText(mContext.getApplicationContext(), "No application found to add contact", Toast.LENGTH_SHORT).show();
                        }
                    }
                catch (Exception e)
                    {
                    }
                }


            // This runs after the location or contact handling, not instead of it, so any
            // downloaded row with a file URI also offers a chooser to open the file with the MIME
            // type found above.
            if (!TextUtils.isEmpty(fpathuri))
                {
                android.net.Uri mfileuri = android.net.Uri.parse(fpathuri);
                Intent downloadfileintent = new Intent(Intent.ACTION_VIEW);
                downloadfileintent.setDataAndType(mfileuri, filemime);
                Intent downloadfileintentchooser = Intent.createChooser(downloadfileintent, "Open File with:");
                try
                    {
                    aggregatorsherlockfragactivity.startActivity(downloadfileintentchooser);
                    }
                catch (ActivityNotFoundException anfe)
                    {
                    Toast.makeText(mContext, "No application found to open file with", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        else
            {

            // Not-downloaded items send a broadcast with action NEWSINGLEPENDINGFILES and the row
            // ID under "id"; the ID is null if the tag was missing.
            Intent nosadpintent = new Intent("NEWSINGLEPENDINGFILES");
            nosadpintent.putExtra("id", ID);
            mContext.sendBroadcast(nosadpintent);

            //request download
            }
        }
    };

    /**
     * Sets the footer actions by direction and type. Incoming calls show call; incoming sms, email
     * or chat show reply and forward; outgoing calls show call; outgoing sms, email or chat show
     * resend; money shows none of the four. Other types leave the values from the view's previous
     * row.
     */
    private void setupfooteractions(ViewCache viewCache, String type, String direction)
        {

        // Any direction other than "incoming", ignoring case, takes the outgoing rules.
        if (direction.equalsIgnoreCase("incoming"))
            {
            if (type.equalsIgnoreCase("call"))
                {
                viewCache.callaction.setVisibility(View.VISIBLE);
                viewCache.replyaction.setVisibility(View.GONE);
                viewCache.resendaction.setVisibility(View.GONE);
                viewCache.forwardaction.setVisibility(View.GONE);
                }
            else if (type.equalsIgnoreCase("sms") || type.equalsIgnoreCase("email") || type.equalsIgnoreCase("chat"))
                {

                viewCache.callaction.setVisibility(View.GONE);
                viewCache.replyaction.setVisibility(View.VISIBLE);
                viewCache.resendaction.setVisibility(View.GONE);
                viewCache.forwardaction.setVisibility(View.VISIBLE);

                }
            else if (type.equalsIgnoreCase("money"))
                {

                viewCache.callaction.setVisibility(View.GONE);
                viewCache.replyaction.setVisibility(View.GONE);
                viewCache.resendaction.setVisibility(View.GONE);
                viewCache.forwardaction.setVisibility(View.GONE);

                }
            }
        else
            {
            if (type.equalsIgnoreCase("call"))
                {
                viewCache.callaction.setVisibility(View.VISIBLE);
                viewCache.replyaction.setVisibility(View.GONE);
                viewCache.resendaction.setVisibility(View.GONE);
                viewCache.forwardaction.setVisibility(View.GONE);
                }
            else if (type.equalsIgnoreCase("sms") || type.equalsIgnoreCase("email") || type.equalsIgnoreCase("chat"))
                {
                viewCache.callaction.setVisibility(View.GONE);
                viewCache.replyaction.setVisibility(View.GONE);
                viewCache.resendaction.setVisibility(View.VISIBLE);
                viewCache.forwardaction.setVisibility(View.GONE);
                }
            else if (type.equalsIgnoreCase("money"))
                {
                viewCache.callaction.setVisibility(View.GONE);
                viewCache.replyaction.setVisibility(View.GONE);
                viewCache.resendaction.setVisibility(View.GONE);
                viewCache.forwardaction.setVisibility(View.GONE);
                }
            }

        }

    }
