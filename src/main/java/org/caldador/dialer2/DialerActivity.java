package org.caldador.dialer2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.csipsimple.api.ISipService;
import com.csipsimple.api.SipProfile;
import com.drasarex.tana.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

/**
 * The dialer: keypad, call log and calls over the SIP service. Started with tel: data (the number
 * is shown; ACTION_CALL asks to call it at once) or with a contact's URI (its details open).
 */
public class DialerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** DATA6 value of the extra number row that this app adds to a contact. */
	static String dataTag;

	final ArrayList<HashMap<String, String>> balanceResults = new ArrayList<HashMap<String, String>>();
	final ArrayList<HashMap<String, String>> priceResults = new ArrayList<HashMap<String, String>>();

	String username = "";
	String password = "";
	String phoneNumber = "";
	String countryCode = "";
	String statusCode;
	String resultText;
	String infoTitle;
	/** "1" while the keypad shows, "0" once a swipe up has folded it away. */
	String state;

	Dialog callDialog;
	Dialog progressDialog;
	boolean cancelled;
	boolean busy;
	boolean swipeUpEnabled = true;
	long vibrateDuration;

	GestureDetector gestureDetector;
	CursorAdapter contactAdapter;
	DialerViews dialerViews;
	ISipService sipService;

	ContactQueryHandler queryHandler;
	final Handler handler = new Handler();
	private CsipServiceConnection serviceConnection;
	private AvatarLoader avatarLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer);

		dialerViews = new DialerViews(this);
		for (View key : new View[] { dialerViews.button0, dialerViews.button1, dialerViews.button2,
				dialerViews.button3, dialerViews.button4, dialerViews.button5, dialerViews.button6,
				dialerViews.button7, dialerViews.button8, dialerViews.button9, dialerViews.deleteButton,
				dialerViews.expandMenu, findViewById(R.id.ButtonCall) }) {
			key.setOnClickListener(this);
		}

		avatarLoader = new AvatarLoader(this, getResources().getDrawable(R.drawable.dialer_avatar));
		contactAdapter = new CallLogAdapter(this, null, avatarLoader);
		dialerViews.contactList.setAdapter(contactAdapter);
		dialerViews.contactList.setOnItemClickListener(this);

		gestureDetector = new GestureDetector(this, new SwipeUpListener(this));
		dialerViews.contactList.setOnTouchListener(new GestureTouchListener(this));
		// Touches between the keys stay on the keypad instead of reaching the list below.
		dialerViews.dialerView.setOnTouchListener(new TouchConsumer(this));

		queryHandler = new ContactQueryHandler(this, getContentResolver());
		serviceConnection = new CsipServiceConnection(this);
		if (!callLogReadable()) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS }, 2);
		}

		Intent intent = getIntent();
		Uri data = intent.getData();
		if (data != null && "tel".equals(data.getScheme())) {
			dialerViews.phoneNumberInput.setText(data.getSchemeSpecificPart());
		} else if (data != null && ContactsContract.AUTHORITY.equals(data.getAuthority())) {
			// The contact's lookup key comes back as token 3, which opens its details.
			queryHandler.startQuery(3, null, data, new String[] { ContactsContract.Contacts.LOOKUP_KEY }, null, null, null);
		}

		new StartupThread(this).start();

		if (data != null && "tel".equals(data.getScheme()) && Intent.ACTION_CALL.equals(intent.getAction())) {
			callNumber(data.getSchemeSpecificPart());
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
		avatarLoader.quit();
		super.onDestroy();
	}

	/**
	 * Reads the account and dialer settings.
	 */
	void runStartupTasks() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		countryCode = prefs.getString("DefaultCountry", "");
		vibrateDuration = Long.parseLong(prefs.getString("dialpad_vibrate_duration", "30"));
		swipeUpEnabled = prefs.getBoolean("dialpad_swipe_up", true);
		dataTag = getString(R.string.app_name);
	}

	void runOptionalStartupTasks() {
		if (callLogReadable()) {
			queryHandler.queryCallLog();
		}
	}

	private boolean callLogReadable() {
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (callLogReadable()) {
			queryHandler.queryCallLog();
		}
	}

	void finishStartup() {
		new SipServiceThread(this, "StartSip").start();
	}

	/**
	 * The service start has been asked for; binding connects sipService once it runs.
	 */
	void onSipServiceStarted() {
		Intent intent = new Intent("com.drasarex.csipsimple.service.SipService");
		intent.setPackage(getPackageName());
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ButtonDelete) {
			String text = dialerViews.phoneNumberInput.getText().toString();
			if (text.length() > 0) {
				dialerViews.phoneNumberInput.setText(text.substring(0, text.length() - 1));
			}
		} else if (id == R.id.DialerExpandMenu) {
			state = "1";
			dialerViews.dialerView.setVisibility(View.VISIBLE);
			dialerViews.expandMenu.setVisibility(View.GONE);
		} else if (id == R.id.ButtonCall) {
			// A second press before the first one's dialog is up is ignored.
			if (busy) {
				return;
			}
			busy = true;
			handler.postDelayed(new ClearFlagRunnable(this), 1000);
			showOptions(dialerViews.phoneNumberInput.getText().toString());
		} else {
			dialerViews.phoneNumberInput.append(String.valueOf(v.getTag()));
			if (vibrateDuration > 0) {
				new VibrateThread(this, (Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).start();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) contactAdapter.getItem(position);
		showOptions(cursor.getString(1));
	}

	/**
	 * Free call over the SIP service, or a call from the phone's own dialer.
	 */
	void showOptions(String number) {
		new MaterialDialog.Builder(this).title(number)
				.items(new CharSequence[] { getString(R.string.dialer_free_call), getString(R.string.dialer_phone_call) })
				.itemsCallback(new DialerOptionsListener(this, number)).show();
	}

	void onSwipeUp() {
		state = "0";
		dialerViews.dialerView.setVisibility(View.GONE);
		dialerViews.expandMenu.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks to confirm the call; the title shows the balance once it is fetched.
	 */
	void callNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return;
		}
		phoneNumber = number;
		callDialog = new AlertDialog.Builder(this).setTitle(R.string.Talk).setMessage(number)
				.setPositiveButton(R.string.dialer_call, new ConfirmClickListener(this))
				.setNeutralButton(R.string.dialer_price, new PriceCheckListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).create();
		callDialog.show();
		new BalanceFetchThread(this, new BalanceHandler(this)).start();
	}

	/**
	 * A national number is priced with the default country's prefix, so that must be set first.
	 */
	void checkPrice() {
		if (TextUtils.isEmpty(countryCode) && phoneNumber.startsWith("0") && !phoneNumber.startsWith("00")) {
			new MaterialDialog.Builder(this).title(R.string.dialer_set_country_title)
					.content(R.string.dialer_set_country)
					.positiveText(R.string.dialer_go_to_settings).negativeText(android.R.string.cancel)
					.callback(new OpenSettingsCallback(this)).show();
			return;
		}
		MaterialDialog progress = new MaterialDialog.Builder(this).content(R.string.dialer_checking_price)
				.progress(true, 0).show();
		new PriceFetchThread(this, new CallPriceHandler(this, progress)).start();
	}

	/**
	 * Shows a short wait the user can cancel, then dials.
	 */
	void placeCall() {
		cancelled = false;
		progressDialog = new MaterialDialog.Builder(this).content(R.string.dialer_connecting)
				.progress(true, 0).cancelable(true).cancelListener(new DialogCancelListener(this)).show();
		new DismissHandler(this, phoneNumber).sendEmptyMessageDelayed(0, 1500);
	}

	/**
	 * Hands the number to the SIP service, over the account stored for this user.
	 */
	void dialNumber(String number) {
		if (sipService == null) {
			Toast.makeText(this, R.string.dialer_service_not_ready, Toast.LENGTH_SHORT).show();
			return;
		}
		int accountId = -1;
		Cursor c = getContentResolver().query(SipProfile.ACCOUNT_URI, new String[] { "id" }, "username=?",
				new String[] { username }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				accountId = c.getInt(0);
			}
			c.close();
		}
		try {
			sipService.makeCall(number, accountId);
		} catch (Exception e) {
			Log.e("DialerActivity", "Failed to place call", e);
		}
	}

	void showInfoDialog(int id) {
		new MaterialDialog.Builder(this).title(infoTitle).content(resultText)
				.positiveText(android.R.string.ok).callback(new DialogCallbackAdapter(this)).show();
	}

	/**
	 * Drops repeated numbers from a comma list, keeping the first of each in order.
	 */
	String lookupPhoneNumbers(String numbers) {
		return TextUtils.join(",", new LinkedHashSet<String>(Arrays.asList(numbers.split(","))));
	}

	void showNumbers(String[] numbers) {
		new MaterialDialog.Builder(this).title(R.string.Talk).items(numbers)
				.itemsCallback(new NumberSelectListener(this)).show();
	}

	/**
	 * The contact details screen (request 1) returns the number to call, or asks to open the contact.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || data == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			callNumber(data.getStringExtra("phoneNumber"));
		} else if (resultCode == RESULT_FIRST_USER) {
			new ContactLookupThread(this, data.getStringExtra("lookupKey")).start();
		}
	}

	/**
	 * Posts the JSON as the form field "message"; null when the server can't be reached or fails.
	 */
	public JSONObject postJson(String url, JSONObject jsonReq) {
		JSONObject jObj = null;
		try {
			OkHttpClient client = new OkHttpClient();
			client.setConnectTimeout(4, TimeUnit.SECONDS);
			RequestBody requestBody = new FormEncodingBuilder().add("message", jsonReq.toString()).build();
			Request request = new Request.Builder().url(url).post(requestBody).build();
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				jObj = new JSONObject(response.body().string());
			}
		} catch (Exception e) {
			Log.e("DialerActivity", "Error in http connection " + e.toString());
		}
		return jObj;
	}
}
