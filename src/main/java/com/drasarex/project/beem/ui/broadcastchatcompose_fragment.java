/*
 * Composes one chat message and sends it to every qualifying member of a group chosen from a
 * spinner. onCreateView loads the groups from the aggregator content provider, starts location
 * updates, registers a connection receiver and starts a worker thread. Each attachment action
 * launches an activity with its own request code, and onActivityResult records the result in
 * hasAttachment, attachmentType and attachmentUri and shows the preview. sendMessage resolves the
 * selected group's members into a comma-separated recipient list, turns smiley image spans back
 * into text keys and posts a SendContactsRunnable to the worker thread. onResume binds the
 * aggregator management service and onPause unbinds it and drops the service references.
 */
package com.drasarex.project.beem.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.poliveira.apps.imagewindow.ImageWindow;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.project.beem.service.aidl.RosterInterface;
import com.drasarex.smiley.SmileySpanner;
import com.drasarex.smiley.Tana_smileyActivity;
import com.drasarex.tana.R;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.camera.TanaCamera;
import com.drasarex.tana.compression.EmailChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class broadcastchatcompose_fragment extends Fragment implements
		LocationListener {
	/**
	 * Shared by every instance; the static block sets its component and action once, and onResume
	 * binds with it.
	 */
	private final static Intent serviceIntent = new Intent();
	/**
	 * showDialog uses dialogTitle as the dialog's body text and dialogMessage as its title, so the
	 * texts must be set before showDialog is called.
	 */
	String username, date, password, dialogMessage, dialogTitle,
			selectedGroupId, selectedGroup, attachmentType;
	ImageWindow attachmentPreview;
	/**
	 * hasAttachment, attachmentType and attachmentUri are always set together: "media" carries a
	 * URI, while "vcard" (loadContactInfo) and "location" (getCurrentLocation) set the URI to
	 * null.
	 */
	boolean hasAttachment = false;
	RosterInterface messengerService;
	EditText messageInput;
	/**
	 * Its handler receives the send runnables that sendMessage posts, which keeps the send work
	 * off the UI thread.
	 */
	private LooperThread workerThread;
	Handler handler;
	Uri attachmentUri;
	// where the camera writes the photo that capturePhoto asks for
	Uri cameraUri;
	AggregatorFacade aggregatorConnection;
	private boolean initialized = false;

	ArrayList<HashMap<String, String>> groups;

	SharedPreferences preferences;
	private String frontCameraVideoPref;
	/**
	 * Reused for each send: replaceSmileys fills it and sendMessage reads the plain text from it
	 * right afterwards.
	 */
	SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
	private BroadcastReceiver connectionReceiver = new ComposeConnectionReceiver(this);

	private Handler uiHandler = new Handler();
	private LocationManager locationManager;
	private String locationProvider;
	/**
	 * Last fix from onLocationChanged; both stay null until the first update, and
	 * getCurrentLocation then falls back to the provider's last known location.
	 */
	Double latitude, longitude;
	/**
	 * Makes binding happen once per resume and makes onPause unbind only what was actually bound.
	 */
	boolean bound;
	final ServiceConnection serviceConnection = new ComposeServiceConnection(this);
	static {
		serviceIntent
				.setComponent(new ComponentName("com.drasarex.tana",
						"com.drasarex.tana.aggregator.service.AggregatorManagementService"));
		serviceIntent
				.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");
	}

	ChatManager chatService;

	/**
	 * Starts with an empty list; onCreateView replaces it with the result of loadGroups.
	 */
	public broadcastchatcompose_fragment() {
		groups = new ArrayList<HashMap<String, String>>();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unbinding here pairs with the bind in onResume; the references are cleared so nothing
		// keeps using a service that is no longer connected.
		if (bound) {
			getActivity().unbindService(serviceConnection);
			bound = false;
		}
		this.aggregatorConnection = null;
		this.messengerService = null;
		this.chatService = null;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only when onCreateView got a container, so unregistering can
		// throw; the exception is ignored.
		try {
			getActivity().unregisterReceiver(connectionReceiver);
		} catch (Exception _excS20) {
		}
		// Stops the updates requested in startLocationUpdates so this fragment no longer receives
		// fixes.
		locationManager.removeUpdates(this);
	};

	/**
	 * Id 0 shows an informational dialog with EmptyComposeDialogCallback, id 7 one with
	 * FinishOnDismissDialogCallback; any other id shows nothing.
	 */
	protected void showDialog(int id) {
		switch (id) {
		case 0:
			new MaterialDialog.Builder(getActivity()).content(dialogTitle)
					.positiveText("Ok").title(dialogMessage)
					.callback(new EmptyComposeDialogCallback(this)).show();

			break;
		case 7:
			new MaterialDialog.Builder(getActivity()).content(dialogTitle)
					.positiveText("Ok").title(dialogMessage)
					.callback(new FinishOnDismissDialogCallback(this)).show();

			break;

		default:
			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume so a changed setting affects recordVideo's camera choice
		// without recreating the view.
		frontCameraVideoPref = preferences.getString(
				"tana_frontcameravideo", "");
		Log.d("quick chat", "onresume");
		Bundle bundle = getActivity().getIntent().getExtras();

		// BIND_AUTO_CREATE creates the service if it is not running.
		if (!bound) {
			getActivity().bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
			bound = true;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View V = null;
		// All setup below, including the preferences that onResume reads, the worker thread and
		// the location updates, happens only when a container is given; with none the method
		// returns null.
		if (container != null) {
			LinearLayout rootLayout= (LinearLayout) inflater.inflate(R.layout.broadcastchatcompose,
					container, false);
			V = rootLayout;
			startLocationUpdates();
			TextView dialogTitle=(TextView) rootLayout.findViewById(R.id.dialog_title);
			dialogTitle.setText("New Broadcast Chat");
			// Listens for the "MessengerConnectionSuccessful" broadcast; RECEIVER_NOT_EXPORTED
			// keeps other apps from delivering it.
			getActivity().registerReceiver(this.connectionReceiver,
					new IntentFilter("MessengerConnectionSuccessful"), Context.RECEIVER_NOT_EXPORTED);
			this.handler = new Handler();
			// Started before any send can be triggered, since sendMessage posts to
			// workerThread.handler.
			this.workerThread = new LooperThread(this);
			workerThread.start();
			this.preferences = PreferenceManager
					.getDefaultSharedPreferences(getActivity()
							.getApplicationContext());
			this.frontCameraVideoPref = preferences.getString(
					"tana_frontcameravideo", "");
			this.username = this.preferences.getString("username",
					"");
			this.password = this.preferences.getString("password",
					"");

			this.messageInput = (EditText) V.findViewById(R.id.editText2);
			this.attachmentPreview = (ImageWindow) V
					.findViewById(R.id.imagefile1);

			messageInput.requestFocus();
			// Show Groups list for this user
			ArrayAdapter<String> groupSpinnerArrayAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item);
		    Spinner groupSelectionSpinner = (Spinner)V.findViewById(R.id.spinner2);
		    groupSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    groupSpinnerArrayAdapter.clear();	    
		    // With no groups the dialog is shown, and if showing it throws the activity finishes;
		    // the spinner is still given its empty adapter.
		    groups=loadGroups();
		    if(groups == null)
		    {
		    	this.dialogTitle="You have not yet created any Groups ";
				try {
					showDialog(7);
				} catch (Exception _excS21) {
					getActivity().finish();
				}
		    }
		    else if(groups.isEmpty())
		    {
		    	this.dialogTitle="You have not yet created any Groups ";
				try {
					showDialog(7);
				} catch (Exception _excS21) {
					getActivity().finish();
				}
		    }
		    // Spinner items are the group names in the same ascending-name order as groups;
		    // sendMessage looks members up by the selected name, not by group id.
		    for(int i = 0; i < groups.size(); i++)
		    {
		    	groupSpinnerArrayAdapter.add(groups.get(i).get("groupname").toString());
		    }
		    groupSelectionSpinner.setAdapter(groupSpinnerArrayAdapter);
			
			ImageView sendButton = (ImageView) V.findViewById(R.id.button2);
			// The send button starts sendMessage through SendTextClickListener; the smiley and
			// attach icons open the picker and the attachment menu.
			sendButton.setOnClickListener(new SendTextClickListener(this));
			attachmentPreview
					.setOnCloseListener(new ImageWindowListener(this));

			ImageView smileyIcon = (ImageView) V.findViewById(R.id.imageView1);
			smileyIcon.setOnClickListener(new ComposeClickListener(this));
			((ImageView) V.findViewById(R.id.attach))
					.setOnClickListener(new ComposeActionClickListener(this));

			

		}

		return V;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();

		// Results only count on RESULT_OK; the only non-OK case handled is the cancelled camera
		// photo at the end.
		if ((resultCode == Activity.RESULT_OK)) {
			// 1014 is the request code used by launchSmileyPicker.
			if (requestCode == 1014) {
				EditText editText = (EditText) getView().findViewById(
						R.id.editText2);
				DrawableImageGetter dig;
				Bundle extras = data.getExtras();
				if (extras != null) {
					Integer smileyResource = extras.getInt("smiley");
					Editable text = (Editable) editText.getText();
					SpannableStringBuilder S = new SpannableStringBuilder();
					dig = new DrawableImageGetter(this, smileyResource);
					// Html.fromHtml turns the img tag into an ImageSpan whose drawable is supplied
					// by dig, which was built from the chosen smiley resource.
					Spanned cs = Html.fromHtml("<img src='"
							+ getResources().getDrawable(smileyResource) + "'/>", dig, null);

					S.append(text);
					// The smiley goes at the cursor, or is appended when the text is empty or the
					// cursor is at the end; with text "hi" and cursor at 2 it becomes "hi" plus
					// the smiley, with cursor at 0 it goes before the "h". The cursor then moves
					// to the end.
					if (S.length() == 0 || editText.getSelectionStart() == editText.length())
						S.append(cs);
					else
						S.insert(editText.getSelectionStart(), cs);

					editText.setText(S);
					editText.setSelection(editText.length());
				}

			} else if (requestCode == 5267) {
				// photo picked

				Uri originalUri = null;
				// 5267 is the request code of pickPhoto.
				originalUri = data.getData();
				if (originalUri != null) {

					String[] projection = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.MIME_TYPE };
					Context context = getActivity().getApplicationContext();
					ContentResolver contentResolver = context
							.getContentResolver();
					// Only path and MIME columns are read and they are not used afterwards.
					Cursor cursor = null;
					try {
						cursor = contentResolver.query(originalUri,
								projection, null, null, null);
						cursor.moveToFirst();
						String filePath = cursor.getString(cursor
								.getColumnIndex(projection[0]));
						String fileType = cursor.getString(cursor
								.getColumnIndex(projection[1]));
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					// The preview shows the picked image straight from its URI, and that URI
					// becomes the attachment.
					attachmentPreview.getImageView().setImageURI(originalUri);
					hasAttachment = true;
					attachmentType = "media";
					attachmentUri = originalUri;
					attachmentPreview.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == 6743) {
				// photo received: the camera writes to cameraUri and may return no data, or data
				// without a URI
				Uri originalUri = null;
				originalUri = data != null && data.getData() != null ? data.getData() : cameraUri;
				if (originalUri != null) {

					String[] projection = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.MIME_TYPE };
					Context context = getActivity().getApplicationContext();
					ContentResolver contentResolver = context
							.getContentResolver();
					Cursor cursor = null;
					try {
						cursor = contentResolver.query(originalUri,
								projection, null, null, null);
						cursor.moveToFirst();
						String filePath = cursor.getString(cursor
								.getColumnIndex(projection[0]));
						String fileType = cursor.getString(cursor
								.getColumnIndex(projection[1]));
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					attachmentPreview.getImageView().setImageURI(originalUri);
					hasAttachment = true;
					attachmentType = "media";
					attachmentUri = originalUri;
					attachmentPreview.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == 3141) {
				// audio message received
				Uri originalUri = null;
				// 3141 is the request code of recordSound.
				originalUri = data.getData();
				if (originalUri != null) {

					String[] projection = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.MIME_TYPE };
					Context context = getActivity().getApplicationContext();
					ContentResolver contentResolver = context
							.getContentResolver();
					Cursor cursor = null;
					try {
						cursor = contentResolver.query(originalUri,
								projection, null, null, null);
						cursor.moveToFirst();
						String filePath = cursor.getString(cursor
								.getColumnIndex(projection[0]));
						String fileType = cursor.getString(cursor
								.getColumnIndex(projection[1]));
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					attachmentPreview.getImageView().setImageURI(originalUri);
					hasAttachment = true;
					attachmentType = "media";
					attachmentUri = originalUri;
					attachmentPreview.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == 9843) {
				// video message received
				Uri originalUri = null;
				// 9843 is the request code of the system video capture started by recordVideo.
				originalUri = data.getData();
				if (originalUri != null) {

					String[] projection = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.MIME_TYPE };
					Context context = getActivity().getApplicationContext();
					ContentResolver contentResolver = context
							.getContentResolver();
					Cursor cursor = null;
					try {
						cursor = contentResolver.query(originalUri,
								projection, null, null, null);
						cursor.moveToFirst();
						String filePath = cursor.getString(cursor
								.getColumnIndex(projection[0]));
						String fileType = cursor.getString(cursor
								.getColumnIndex(projection[1]));
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					attachmentPreview.getImageView().setImageURI(originalUri);
					hasAttachment = true;
					attachmentType = "media";
					attachmentUri = originalUri;
					attachmentPreview.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == 7567) {
				// video recorded with TanaCamera
				Bundle extras = data.getExtras();
				if (extras != null) {
					String videoData = extras
							.getString("tanafile");
					String videoMimeType = extras
							.getString("tanafilemime");
					// The recorded file path from the "tanafile" extra becomes a file URI; if
					// making a thumbnail throws, a generic video icon is shown, and the file URI
					// is the attachment either way.
					File mediaFile = new File(videoData);
					Uri selectedImageUri = Uri.fromFile(mediaFile);
					if (selectedImageUri != null) {
						try {
							Bitmap bitmap = ThumbnailUtils
									.createVideoThumbnail(
											selectedImageUri.toString(),
											MediaStore.Images.Thumbnails.MICRO_KIND);
							BitmapDrawable mbytePhoto = new BitmapDrawable(
									getActivity().getResources(), bitmap);
							attachmentPreview.getImageView().setImageDrawable(
									mbytePhoto);

						} catch (Exception s) {
							attachmentPreview.getImageView().setImageResource(
									R.drawable.tanavideoicon);
						}
						hasAttachment = true;
						attachmentType = "media";
						attachmentUri = selectedImageUri;
						attachmentPreview.setVisibility(View.VISIBLE);
					}

				}
			} else if (requestCode == 2431) {

				// The last path segment of the returned URI is passed on as the id;
				// loadContactInfo matches it against the phone data row id. Any exception here,
				// such as missing data, is ignored.
				Uri contactData = data.getData();
				Cursor c = null;

				try {
					String contactId = contactData.getLastPathSegment();
					loadContactInfo(contactId);

				} catch (Exception q) {

				} finally {
					if (c != null) {
						c.close();
					}
				}
			} else if (requestCode == 7431) {
				// attachment received
				Uri originalUri = null;
				// Generic attachments get a fixed icon as background rather than a preview of the
				// content.
				originalUri = data.getData();
				if (originalUri != null) {
					attachmentPreview.getImageView().setBackgroundResource(
							R.drawable.tanaattachmenticon);
					hasAttachment = true;
					attachmentType = "media";
					attachmentUri = originalUri;
					attachmentPreview.setVisibility(View.VISIBLE);
				}
			}
		} else if (requestCode == 6743 && cameraUri != null) {
			// a cancelled photo leaves no empty media entry behind
			activity.getContentResolver().delete(cameraUri, null, null);
		}
	}

	/**
	 * The chosen smiley comes back in onActivityResult under request code 1014.
	 */
	final void launchSmileyPicker() {
		Intent smileyIntent = new Intent(getActivity().getApplicationContext(),
				Tana_smileyActivity.class);
		startActivityForResult(smileyIntent,
				1014);
	}

	/**
	 * Copies the spannable into messageBuilder, then for each ImageSpan compares its bitmap with
	 * each emoji drawable and, on the first match, replaces the span's range with that emoji's key
	 * text. The result lives only in messageBuilder; the method returns false in every case.
	 */
	public boolean replaceSmileys(Spanned spannable) {
		SmileySpanner SS = new SmileySpanner();
		LinkedHashMap<String, Integer> emojiMap = SmileySpanner.getEmojiMap();
		ImageSpan[] spans = spannable.getSpans(0, spannable.length(),
				ImageSpan.class);
		// Cleared first so text from the previous message is not carried into this one.
		messageBuilder.clear();
		messageBuilder.append(spannable);
		Spanned spannedString = spannable;
		for (int i = 0; i < spans.length; i++) {

			for (Map.Entry<String, Integer> entry : emojiMap.entrySet()) {
				boolean areSame = SS.areSameBitmap(
						new ImageSpan(getResources().getDrawable(entry.getValue())),
						spans[i]);
				if (areSame) {
					// Positions are read from the updated builder after a replacement, because
					// replacing a one-character image with a longer key shifts every later span.
					int start = spannedString.getSpanStart(spans[i]);
					int end = spannedString.getSpanEnd(spans[i]);
					messageBuilder.replace(start, end, "");
					messageBuilder.insert(start, entry.getKey());
					spannedString = (Spanned) messageBuilder;
					break;

				}
			}
		}

		return false;
	}

	/**
	 * AttachmentChooserCallback receives the chosen item, so the order of these labels must match
	 * what it expects.
	 */
	public void showAttachmentMenu() {
		String[] filterlist = { "Photo", "Video Message", "Voice Message",
				"Directions", "Contact", "Document" };

		new MaterialDialog.Builder(getActivity()).title("Attach").titleColorRes(R.color.primarycolor)
				.items(filterlist)
				.itemsCallback(new AttachmentChooserCallback(this))
				.show();
	}

	/**
	 * The generator is seeded with the current time in milliseconds, so two calls within the same
	 * millisecond return the same id. The result is the username followed by a number from 0 to
	 * 99999, for example "bob" and 42017 give "bob42017".
	 */
	public synchronized String generateId(String username) {
		Time now = new Time();
		now.setToNow();
		Random generator = new Random(now.toMillis(false));
		return username.concat(String.valueOf(generator.nextInt(100000)));
	}

	/**
	 * Clears text
	 */
	public void clearMessage() {
		this.messageInput.setText(null);
	}

	/**
	 * The recipients come from the group selected in the spinner. If none qualify, dialog 0
	 * explains it; otherwise the smileys are converted, the text is taken from messageBuilder, the
	 * input is cleared and the send runnable is posted at the front of the worker queue, so it
	 * runs before anything already waiting.
	 */
	final void sendMessage(Spannable builder) {
		String groupMemberNumbers=null;
		Spinner groupFilterSpinner = (Spinner) getView().findViewById(R.id.spinner2);
		String selectedFilter = groupFilterSpinner.getSelectedItem().toString();

		groupMemberNumbers = getGroupMemberNumbers(selectedFilter);
		if(TextUtils.isEmpty(groupMemberNumbers))
		{
		this.dialogTitle="Group does not have any members with valid Chat usernames";
		try
		{
			this.showDialog(0);
		}catch(Exception v){}
		}else{
		// The return value is ignored; the converted text is taken from messageBuilder on the next
		// line.
		replaceSmileys(builder);
		String finalMessage = messageBuilder.toString();
		clearMessage();
		workerThread.handler.postAtFrontOfQueue(new SendContactsRunnable(this,groupMemberNumbers,finalMessage));
		}
	}

	protected void pickPhoto() {
		try {
			startActivityForResult(createImagePickerIntent(),5267);
		} catch (Exception s) {
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Static so the same picker intent can be built without a fragment; it asks for any image type
	 * with a square aspect hint.
	 */
	public static Intent createImagePickerIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		return intent;
	}

	final void showPhotoOptions() {
		new MaterialDialog.Builder(getActivity()).items(R.array.send_photo_items)
				.itemsCallback(new AttachmentPickerCallback(this)).show();
	}

	/**
	 * An empty media row is inserted to get the output URI, which onActivityResult deletes again
	 * when the capture is cancelled.
	 */
	protected void capturePhoto() {
		try {
			// without an output target the camera returns only a thumbnail, and no photo URI
			cameraUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			startActivityForResult(new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri),
					6743);
		} catch (Exception s) {
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	protected void recordVideo() {
		try {

			// The in-app camera is used when the device has a front camera, the SDK is at least 9
			// and the preference is not "no" in any case; an unset preference ("") also selects
			// it. Otherwise the system capture is asked for the front camera, quality 0 and a 60
			// second limit.
			int buildVersion = android.os.Build.VERSION.SDK_INT;
			Boolean front = Boolean
					.valueOf(getActivity().getApplicationContext()
							.getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA_FRONT));
			if (front && buildVersion >= 9
					&& !this.frontCameraVideoPref.equalsIgnoreCase("no")) {
				// front facing camera available
				startActivityForResult(new Intent(getActivity()
						.getApplicationContext(), TanaCamera.class),
						7567);
			} else {
				Intent curVideoIntent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				curVideoIntent.putExtra(
						"android.intent.extras.CAMERA_FACING",
						Camera.CameraInfo.CAMERA_FACING_FRONT);
				curVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				curVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
				startActivityForResult(curVideoIntent,
						9843);
			}

		} catch (Exception s) {
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	protected void recordSound() {
		try {
			// The recorder is asked to stop after 60 seconds; the result returns under request
			// code 3141.
			Intent i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

			i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);

			startActivityForResult(i, 3141);
		} catch (Exception s) {
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Looks up the phone rows whose row id matches, collecting their contact ids and keeping the
	 * first row's name and number. It then searches email addresses and postal addresses contact
	 * by contact and builds a vcard text that becomes the message. Any exception is swallowed, so
	 * a failure leaves the current attachment unchanged.
	 */
	public void loadContactInfo(String contactId) {

		String name = "";
		String phoneNumber = "";
		String email = "";
		String address = "";
		ArrayList<String> contactNums = new ArrayList<String>();
		Cursor phones;
		try {
			phones = getActivity().getApplicationContext().getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone._ID
									+ " = ? ", new String[] { contactId }, null);
			int nameColumnIndex = phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int phoneNumberIndex = phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int phoneContactIdIndex = phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

			if (phones.moveToFirst()) {
				// The name and number are taken from the first row and later rows never replace
				// them.
				for (int i = 0, size = phones.getCount(); i < size; i++) {
					contactNums.add(phones.getString(phoneContactIdIndex));
					name = name.equalsIgnoreCase("") ? phones
							.getString(nameColumnIndex) : name;
					phoneNumber = phoneNumber.equalsIgnoreCase("") ? phones
							.getString(phoneNumberIndex) : phoneNumber;
					phones.moveToNext();
				}
			}
			for (int i = 0, size = contactNums.size(); i < size; i++) {
				Cursor emails;
				emails = getActivity()
						.getApplicationContext()
						.getContentResolver()
						.query(Data.CONTENT_URI,
								new String[] { Email.DATA, Email.TYPE },
								ContactsContract.Data.MIMETYPE + "='"
										+ Email.CONTENT_ITEM_TYPE
										+ "' and contact_id = ?",
								new String[] { contactNums.get(i) }, null);

				int emailAddressIndex = emails
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
				if (emails.moveToFirst()) {
					for (int e = 0, k = emails.getCount(); e < k; e++) {
						String emailAddress = emails.getString(emailAddressIndex);
						// Within one contact a later non-empty address replaces an earlier one, so
						// the last non-empty address wins.
						email = emailAddress.equalsIgnoreCase("") ? email : emailAddress;
						emails.moveToNext();
					}
				}
				// The search stops at the first contact id that yielded an email address.
				if (!email.equalsIgnoreCase(""))
					break;

			}
			int addressSize = contactNums.size();
			for (int i = 0; i < addressSize; i++) {
				phones = getActivity()
						.getApplicationContext()
						.getContentResolver()
						.query(StructuredPostal.CONTENT_URI,
								null,
								StructuredPostal.CONTACT_ID + " = ?",
								new String[] { contactNums.get(i) }, null);
				int addressIndex = phones
						.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS);
				// Only the first postal row of each contact is read; the loop stops once an
				// address is found.
				if (phones.moveToFirst()) {
					address = phones.getString(addressIndex);
				}
				if (!address.equalsIgnoreCase(""))
					break;
			}
			phones.close();
			// For these single values removeDuplicates only strips spaces, for example "555 0100"
			// becomes "5550100".
			phoneNumber=removeDuplicates(phoneNumber);
			
			email=removeDuplicates(email);

			// Nothing is attached unless a name was found. The vcard text is placed in the hidden
			// input, so sendMessage later sends it as the message body.
			if (!name.equalsIgnoreCase("")) {
				// fields are joined with the v12tana12v separator
				String vcardMessage = "Contact VCARD: " + name + "v12tana12v"
						+ "Phone:" + phoneNumber + "v12tana12v" + "Email:"
						+ email + "v12tana12v" + "Address:" + address;
				attachmentPreview.getImageView().setImageResource(
						R.drawable.tanacontacticon);
				attachmentPreview.setVisibility(View.VISIBLE);
				hasAttachment = true;
				attachmentType = "vcard";
				attachmentUri = null;
				this.messageInput.setText(vcardMessage);
				this.messageInput.setVisibility(View.GONE);
			}
		} catch (Exception s) {
		}

	}
	
	
	
	/**
	 * Splits on commas, keeps the first occurrence of each entry in order, and turns the set's
	 * "[a, b]" form back into "a,b" by stripping the outer brackets and then every space. Example:
	 * "a,b,a" gives "a,b"; an empty string gives "". Spaces inside an entry are removed too, so
	 * "John Doe" becomes "JohnDoe".
	 */
	public String removeDuplicates(String emailIds) {
	    
	    String[] contacts = emailIds.split(",");
	    Set<String> noDupes = new LinkedHashSet<String>(Arrays.asList(contacts));
	    String newString = noDupes.toString();
	    newString = newString.replaceAll("(^\\[|\\]$)", "");
	    return newString.replace(" ", "");

	  }

	/**
	 * ComposeDialogCallback handles the Yes and No buttons.
	 */
	final void confirmRemoveAttachment() {
		new MaterialDialog.Builder(getActivity()).content("Remove Attachment ?").positiveText("Yes")
				.negativeText("No").callback(new ComposeDialogCallback(this)).show();

	}

	/**
	 * Prefers the listener's fix when both coordinates are set and not NaN, else the provider's
	 * last known location. A latitude of exactly 0.0 counts as no location. On success it sets the
	 * location attachment and returns "latitude,longitude", for example "12.5,-3.25"; otherwise it
	 * shows a dialog and returns null.
	 */
	final String getCurrentLocation() {
		Location recentLocation = this.locationManager
				.getLastKnownLocation(this.locationProvider);
		Double longitude, latitude;

		longitude = (double) 0;
		latitude = 0.0;
		if (this.latitude != null && this.longitude != null
				&& !Double.isNaN(this.latitude) && !Double.isNaN(this.longitude)) {
			latitude = this.latitude;
			longitude = this.longitude;
		} else {
			if (recentLocation != null) {
				latitude = (double) recentLocation.getLatitude();
				longitude = (double) recentLocation.getLongitude();

			}

		}
		if (!Double.isNaN(latitude) && latitude != 0.0) {
			String simpleAttachmentString = String.valueOf(latitude)
					.concat(",").concat(String.valueOf(longitude));
			attachmentPreview.getImageView().setImageResource(
					R.drawable.tanalocationicon);
			attachmentPreview.setVisibility(View.VISIBLE);
			hasAttachment = true;
			attachmentType = "location";
			attachmentUri = null;

			return simpleAttachmentString;

		} else {

			new MaterialDialog.Builder(getActivity())
					.content("Location Service currently unavailable. Please try again later")
					.positiveText("Ok").show();

		}
		return null;

	}

	// // ************GPS tracing stuff**************//
	private void startLocationUpdates() {
		this.locationManager = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		// Define the criteria how to select the location provider -> use
		// default
		Criteria criteria = new Criteria();
		// The best provider is chosen among all providers, enabled or not, with default criteria.
		locationProvider = locationManager.getBestProvider(criteria, false);
		locationManager.getLastKnownLocation(locationProvider);
		// Updates arrive at most every 30000 ms and only after a move of at least 5 metres.
		locationManager.requestLocationUpdates(locationProvider, 30000, 5, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Stored for getCurrentLocation, which prefers these values over the last known location.
		latitude = (double) (location.getLatitude());
		longitude = (double) (location.getLongitude());

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Queries the aggregator groups sorted by name ascending and builds one map per row with keys
	 * "groupid" and "groupname". The list is empty, never null, when the query has no rows.
	 */
	public ArrayList<HashMap<String, String>> loadGroups() {
		String groupId = null;
		String groupName = null;
		ArrayList<HashMap<String, String>> groupList= new ArrayList<HashMap<String, String>>();
		HashMap<String, String> groupPair = null;
		Cursor accounts = getActivity()
				.getContentResolver()
				.query(AggregatorContentProvider.aggregateGroupsUri,
						null,
						null,
						null,
						"name" + " ASC");
		if (accounts.moveToFirst()) {
			do {
				groupId = accounts.getString(accounts.getColumnIndex("_id"));
				groupName = accounts.getString(accounts.getColumnIndex("name"));

				groupPair = new HashMap<String, String>();
				try {
					groupPair.put("groupid", groupId);
				} catch (Exception f) {
					groupPair.put("groupid", "");
				}
				try {
					groupPair.put("groupname", groupName);
				} catch (Exception f) {
					groupPair.put("groupname", "");
				}
				groupList.add(groupPair);
			} while (accounts.moveToNext());
		}
		try {
			accounts.close();
		} catch (Exception f) {

		}
		return groupList;

	}
	
	public String getGroupMemberNumbers(String groupName)
	{
		String usernames=null;
		Cursor memberCursor = getActivity()
				.getContentResolver()
				.query(AggregatorContentProvider.aggregateGroupMembersUri,
						new String[] {"membername"}, 
						"groupname" + " = ?",
						new String[] {groupName}, null);
		if (memberCursor.moveToFirst()) {
			do{
				String username=memberCursor.getString(memberCursor.getColumnIndex("membername"));
				if (!(new EmailChecker().isEmail(username))){
					if(username.contains("@taname"))
					{
						//this is a tana chat user. Add to recipient list
						if(!TextUtils.isEmpty(usernames)){
							usernames=usernames.concat(",").concat(username);
						}else{
							usernames=username;
						}
					}else
					{
						if(!TextUtils.isDigitsOnly(username.replace("+", "").replace("-", "").replace("(", "").replace(")", "")))
						{
							//this is a named message user. Add to recipient list
							if(!TextUtils.isEmpty(usernames)){
								usernames=usernames.concat(",").concat(username);
							}else{
								usernames=username;
							}
						}
						
						
					}
				}}while(memberCursor.moveToNext());
			
		}
		try{
			memberCursor.close();
		}catch(Exception e){}
		// "@taname" is removed before duplicates are dropped, so "ann@taname" and "ann" collapse
		// into one recipient.
		if(!TextUtils.isEmpty(usernames))
		{
			usernames=usernames.replace("@taname","");
			usernames= removeDuplicates(usernames);
		}
		return usernames;
	}


}
