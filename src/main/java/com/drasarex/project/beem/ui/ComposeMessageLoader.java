/*
 * Fills the compose screen's draft from its launch values and then hands display to
 * ComposeViewUpdater. It clears the fragment's draftText and draftSpanned, then either cleans a
 * passed recipient string or looks the message up by id in the aggregator content provider.
 * Depending on the action, it copies recipients, body text and attachment state into the
 * fragment's fields. The updater reads those fields and is posted to the fragment's handler only
 * after every field write here is done.
 */
package com.drasarex.project.beem.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.drasarex.smiley.SmileySpanner;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;

/**
 * Each instance carries one request: run() reads the constructor values and writes its results
 * into the shared fragment.
 */
class ComposeMessageLoader implements Runnable
{
	private final String messageId;
	/**
	 * Compared case-insensitively against "reply", "forward" and "resend" when a message id is
	 * given; any other value copies nothing, and a null value throws inside the outer try, where
	 * it is only logged.
	 */
	private final String action;
	private final String draftText;
	/**
	 * Package-private so ComposeViewUpdater can reach the fragment through this loader.
	 */
	final chatcompose_fragment fragment;
	
	ComposeMessageLoader(
			 chatcompose_fragment fragment,final String messageId, final String action,
			final String draftText)
	{
		this.fragment = fragment;
		this.messageId = messageId;
		this.action = action;
		this.draftText = draftText;
	}
	
	@Override
	public void run()
	{
		// Reset before any branch runs, so a missing row, an unknown action or a caught exception
		// leaves null here and the updater adds no recipient tokens.
		fragment.draftText = null;
		fragment.draftSpanned = null;

		try
		{
			Cursor cursor;

			// With no message id, only the passed draft text is used, as a recipient list with the
			// "@taname" suffix removed.
			if (TextUtils.isEmpty(messageId))
			{
				if (TextUtils.isEmpty(draftText) == false)
				{

					// Example: "alice@taname, bob@taname" becomes "alice, bob", which the updater
					// later strips of spaces and splits on commas.
					fragment.draftText = draftText
							.replace("@taname", "");

				}

			}

			else
				{
					// Looks up the row whose _id equals messageId, reading all columns; only the
					// first row is used, and a null cursor throws into the outer catch.
					cursor = fragment
							.getActivity()
							.getContentResolver()
							.query(AggregatorContentProvider.aggregatorDetailsUri,
									null, "_id =? ", new String[]
									{ messageId }, null);

					if (cursor.moveToFirst())
					{
						String aggregatorid = cursor.getString(cursor
								.getColumnIndex("address"));



						String latitude = cursor.getString(cursor

						.getColumnIndex("lat"));
						String longitude = cursor.getString(cursor

						.getColumnIndex("lon"));

						String mediaLocalUrl = cursor.getString(cursor

						.getColumnIndex("medialocalurl"));

						cursor.getString(cursor

						.getColumnIndex("mediaremoteurl"));

						String draftMessage = cursor.getString(cursor

						.getColumnIndex("msg"));

						String messageType = cursor.getString(cursor

						.getColumnIndex("mediatype"));

						String vcard = cursor.getString(cursor

						.getColumnIndex("vcard"));

						if (action.equalsIgnoreCase("reply"))
						{
							// A reply only pre-fills the recipient from the row's address; the
							// body stays empty.
							fragment.draftText = aggregatorid.replace("@taname", "");
						}

						else if (action.equalsIgnoreCase("forward")
								|| action.equalsIgnoreCase("resend"))
						{

							// A vcard forward puts the raw vcard text in the body without smiley
							// spans and uses a fixed icon with no attachment URI.
							if (messageType.equalsIgnoreCase("vcard"))
							{
								fragment.attachmentPreview.getImageView()
										.setImageResource(
												R.drawable.tanacontacticon);
								fragment.hasAttachment = true;
								fragment.attachmentType = "vcard";
								fragment.attachmentUri = null;
								fragment.draftSpanned = new SpannableStringBuilder(
										vcard);
							}

							else if (messageType
									.equalsIgnoreCase("location"))
							{
								// Coordinates are copied as the stored strings; the body drops the
								// "*chat_location*" marker, and if span building throws the body
								// stays null.
								fragment.latitude = latitude;
								fragment.longitude = longitude;
								fragment.attachmentPreview.getImageView()
										.setImageResource(
												R.drawable.tanalocationicon);
								fragment.hasAttachment = true;
								fragment.attachmentType = "location";
								fragment.attachmentUri = null;
								try
								{
									fragment.draftSpanned = SmileySpanner.buildSmileySpans(
													fragment.getActivity()
															.getApplicationContext(),
													draftMessage
															.replace(
																	"*chat_location*",
																	""));
								}
								catch (Exception e)
								{

								}

							}

							else
							{

								// Any type other than vcard or location with a non-empty local URL
								// is treated as media; only the preview depends on the resolved
								// MIME type.
								if (TextUtils.isEmpty(mediaLocalUrl) == false)
								{

									try
									{
										String filetype = FileUtils
												.getMimeType(fragment.getActivity(),
														Uri.parse(mediaLocalUrl));

										if (TextUtils.isEmpty(filetype))
										{

											fragment.attachmentPreview
													.getImageView()
													.setImageResource(
															(R.drawable.tanaattachmenticon));
										}

										else
										{

											if (filetype.contains("image/*"
													.replace("/*", "")))// image
											{

												// Picasso loads the local image asynchronously,
												// showing the generic attachment icon until it
												// arrives.
												com.squareup.picasso.Picasso.with(
													fragment.getActivity())
														.load(Uri
																.parse(mediaLocalUrl))
														.placeholder(R.drawable.tanaattachmenticon)
														.into(fragment.attachmentPreview.getImageView());

											}

											else if (filetype
													.contains("video/*"
															.replace(
																	"/*",
																	"")))
											{

												try
												{
													// A micro thumbnail is cut from the local file; if
													// this throws, the stock video icon is loaded
													// instead.
													Bitmap source = ThumbnailUtils
															.createVideoThumbnail(
																	mediaLocalUrl,
																	Thumbnails.MICRO_KIND);

													BitmapDrawable drawable = new BitmapDrawable(
															fragment.getActivity()
																	.getResources(),
															source);
													fragment.attachmentPreview
															.getImageView()
															.setImageDrawable(
																	drawable);

												}
												catch (Exception r)
												{
													com.squareup.picasso.Picasso.with(
														fragment.getActivity())
															.load(R.drawable.tanavideoicon)
															.into(fragment.attachmentPreview.getImageView());
												}

											}

											else
												// some
												// other
												// kind
											{
												fragment.attachmentPreview
														.getImageView()
														.setImageResource(
																(R.drawable.tanaattachmenticon));

											}
										}

									}
									catch (Exception e)
									{// some
										// other
										// kind
										fragment.attachmentPreview
												.getImageView().setImageResource(
														(R.drawable.tanaattachmenticon));

									}
									// Attachment state is set even when the preview failed, since
									// those failures were caught above.
									fragment.hasAttachment = true;
									fragment.attachmentType = "media";
									fragment.attachmentUri = Uri
											.parse(mediaLocalUrl);

									try
									{
										fragment.draftSpanned = SmileySpanner
												.buildSmileySpans(
														fragment.getActivity()
																.getApplicationContext(),
														draftMessage
																.replace(
																		"*chat_media*",
																		""));
									}
									catch (Exception e)
									{

									}

								}
								else
									if (messageType
											.equalsIgnoreCase("normal"))
									{
										// Without a local URL only the "normal" type fills the
										// body; other types leave draftSpanned null.
										try
										{
											fragment.hasAttachment = false;
											fragment.draftSpanned = SmileySpanner
													.buildSmileySpans(
															fragment.getActivity()
																	.getApplicationContext(),
															draftMessage
																	.replace(
																			"*chat_normal*",
																			""));
										}
										catch (Exception e)
										{

										}
									}

							}

							// Resend also restores the recipient from the address, while forward
							// leaves draftText null.
							if (action.equalsIgnoreCase("resend"))
							{
								fragment.draftText = aggregatorid
										.replace("@taname",
												"");
							}

						}

					}
					
					try
					{
						cursor.close();
					}
					catch (Exception e)
					{

					}

				}
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
		// Runs after any caught exception too, so the flag is set and the updater is posted either
		// way.
		fragment.extrasHandled = true;
		fragment.handler.post(new ComposeViewUpdater(
				this));

	}

}
