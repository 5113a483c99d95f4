package com.drasarex.tana.aggregator.service;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.fsck.k9.activity.MessageEventListener;
import com.drasarex.fsck.k9.controller.MessagingController;
import com.drasarex.fsck.k9.core.MailManager;
import com.drasarex.fsck.k9.search.MailSearch;
import com.drasarex.project.beem.service.BeemService;
import com.drasarex.project.beem.service.XmppService;
import com.drasarex.project.beem.service.aidl.ChatManager;
import com.drasarex.project.beem.service.aidl.ConnectionState;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.ChatMessageUtils;
import com.drasarex.tana.aggregator.observers.CallLogObserver;
import com.drasarex.tana.aggregator.observers.SmsObserver;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacade;
import com.drasarex.tana.aggregator.service.binder.AggregatorFacadeStub;

import java.util.Date;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * Background service that runs the data aggregation and the messenger tasks.
 */
public class AggregatorManagementService extends Service {
	
	private boolean started;

	XmppService messengerConnection ;
	VCard vCard = null;
	BeemService messenger = null;
	ChatManager chatService = null;
	

	String username ;
	String password ;
	private String serverHost;
	private String serverLocation;
	private int port;
	private XMPPTCPConnectionConfiguration connectionConfig;
	

	private ConnectivityManager connectivityManager;
	private CallLogObserver callLogObserver;
	private SmsObserver smsObserver;
	private NotificationManager notificationManager;
	private AggregatorFacadeStub binder;
	SharedPreferences prefs;
	private CredentialsChangeListener prefsListener = new CredentialsChangeListener(this);
	private MessagingController messageListenerRegistry;
	MailManager mailController;
    private BroadcastReceiver singlePendingFilesReceiver = new PendingFilesReceiver(this);
    private final MessageEventListener accountListener = new AggregatorMessageListener( this );
    private BroadcastReceiver avatarReceiver = new AvatarRetrieveReceiver(this);
    private BroadcastReceiver chatsReceiver = new PendingChatsReceiver(this);
    private BroadcastReceiver contactsReceiver = new PendingContactListReceiver(this);
    private BroadcastReceiver filesReceiver = new PendingFilesReceiver2(this);
    private BroadcastReceiver downloadReceiver = new PendingDownloadFilesReceiver(this);
    private BroadcastReceiver connectedReceiver = new MessengerConnectionReceiver(this);
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
    TanaApplication app;
    Bundle syncExtras;
	Account account;
    
	private void configureConnection(){

		username = prefs.getString("username", "");	
		password = prefs.getString("password", "");
		// 5222 is the standard XMPP client port.
		port = 5222;
		serverHost = this.getString(R.string.CHAT_SERVERHOST_KEY);
		serverLocation = this.getString(R.string.CHAT_SERVERLOC_KEY);
		// Security mode required means the connection fails instead of falling back to an
		// unencrypted stream.
		connectionConfig = XMPPTCPConnectionConfiguration.builder()
				.setUsernameAndPassword(username, password)
				.setServiceName(serverHost)
				.setHost(serverLocation) 
				.setPort(port)
				.setCompressionEnabled(true)
				.setResource(getResource())
				.setSecurityMode(SecurityMode.required)
				.build();
	}
	
	public static void start(Context context) {
		Intent intent = new Intent(context, AggregatorManagementService.class);
		intent.setAction("com.drasarex.tana.aggregator.aggregatormanagement.START");

		context.startService(intent);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);

		if (getApplicationContext() instanceof TanaApplication) {
			app = (TanaApplication) getApplicationContext();
		} 
		

		registerObservers();
		
		// sync stuff
		
		account = new Account(
                getString(R.string.app_name), getString(R.string.TANACONTACTSACCOUNT_TYPE));
				syncExtras = new Bundle();
        syncExtras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        syncExtras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
 
		// setup messenger 
  		registerReceiver(connectedReceiver, new IntentFilter("MessengerConnectionSuccessful"), Context.RECEIVER_NOT_EXPORTED);
  		registerReceiver(chatsReceiver, new IntentFilter("NEWPENDINGCHATS"), Context.RECEIVER_NOT_EXPORTED);
  		registerReceiver(filesReceiver, new IntentFilter("NEWPENDINGFILES"), Context.RECEIVER_NOT_EXPORTED);
  		registerReceiver(downloadReceiver, new IntentFilter("NEWPENDINGDOWNLOADFILES"), Context.RECEIVER_NOT_EXPORTED);
  		registerReceiver(singlePendingFilesReceiver, new IntentFilter("NEWSINGLEPENDINGFILES"), Context.RECEIVER_NOT_EXPORTED);
  		registerReceiver(avatarReceiver, new IntentFilter("RETRIEVEMESSENGERAVATARS"), Context.RECEIVER_NOT_EXPORTED);
  		registerReceiver(contactsReceiver, new IntentFilter("NEWPENDINGCONTACTLISTMANAGEMENT"), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
		
    	notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		binder = new ManagementServiceAdapter(this);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // aggregation
        scheduleAggregationAlarm();
        scheduleContactsSync();

        // money details
        scheduleMoneyDetails();

        // messenger
        scheduleMessengerLogin();
        schedulePostPendingChats();
        scheduleFileTransfer();
        scheduleFileDownload();
        scheduleContactsManagement();
        schedulePendingSubscriptions();
        scheduleAvatars();

        //retrieve hashtags
        scheduleHashtags();

        // Runs after the alarms are set, so a fresh install gets an aggregation and contacts sync
        // now instead of waiting for the first repeat.
        startAggregation();

	}
	
	/**
	 * Marks the service as started if it was started before, else runs the aggregation and the contacts sync right away.
	 */
    
    private void startAggregation() 
    {
			// The started flag is persisted in preferences, so after the process is recreated this
			// branch only restores the in-memory flag and skips the immediate run.
			if (isStarted()) 
			{
				// Sets the in-memory flag that stopAggregator and onDestroy test; without it
				// stopAggregator would refuse to cancel the alarms.
				markStarted();
			}
			else 
			{ 
				// new aggregation
				runAggregation();
                syncContacts();
			}
    }
    
	@Override
	public void onDestroy() {
		log("Service destroyed (started=" + started + ")");

		unregisterObservers();

		notificationManager.cancelAll();
        unregisterReceiver(connectedReceiver);
        unregisterReceiver(chatsReceiver);
        unregisterReceiver(filesReceiver);
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(avatarReceiver);
        unregisterReceiver(contactsReceiver);
        unregisterReceiver(singlePendingFilesReceiver);

		prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		// stopAggregator is skipped when the service was never marked started; alarms scheduled in
		// onCreate then stay set.
		if (started) {
			stopAggregator();
		}
	}

	final void log(String s) {
		Log.i("Aggregator Service", s);
	}

	private boolean isStarted() {
		// Survives process restarts; the in-memory field started does not.
		return prefs.getBoolean("AggregatorServiceisStarted", false);
	}

	private void setStarted(boolean started) {
		// commit writes synchronously so the persisted flag is already current if the process dies
		// right after.
		prefs.edit().putBoolean("AggregatorServiceisStarted", started).commit();
		this.started = started;
	}


	@Override
	public void onStart(Intent intent, int startId) {
		log("Service started with intent=" + intent);
		super.onStart(intent, startId);
		// A null intent arrives when the system restarts the service after killing it; it is
		// treated like START.
		if (intent == null) 
		{
			markStarted();
		} 
		else if (intent != null)
		{
			// Any action not listed below is ignored without error.
			if (intent.getAction().equals("com.drasarex.tana.aggregator.aggregatormanagement.STOP")) 
			{
				stopAggregator();
				stopSelf();
			} 
			else if (intent.getAction().equals(("com.drasarex.tana.aggregator.aggregatormanagement.START"))) 
			{
				markStarted();
			} 
			else if (intent.getAction().equals(("com.drasarex.tana.aggregator.aggregatormanagement.AGGREGATOR"))) 
			{

				runAggregation();
			} 
			else if (intent.getAction().equals(("com.drasarex.tana.aggregator.aggregatormanagement.CONTACTSSYNC")))
			{
				syncContacts();
			}
			else if (intent.getAction().equals(("com.drasarex.tanamoney.moneymanagement.RETRIEVEMONEYDETAILS"))) 
			{
				// sync money details
				syncMoneyDetails();
				
			}
			else if (intent.getAction().equals(("com.drasarex.tana.messenger.LOGINTANAMESSENGER")))
			{
				// login to tana messenger
				loginMessenger();
			}
			else if (intent.getAction().equals(("com.drasarex.tana.messenger.POSTPENDINGCHATS"))) 
			{
				postPendingChats();
			}
			else if (intent.getAction().equals(("com.drasarex.tana.messenger.TRANSFERPENDINGFILES"))) 
			{
				transferPendingFiles();
			}
			else if (intent.getAction().equals(("com.drasarex.tana.messenger.DOWNLOADPENDINGFILES"))) 
			{
				downloadPendingFiles();
			}
			else if (intent.getAction().equals(("com.drasarex.tana.messenger.POSTPENDINGCONTACTSMANAGEMENT")))
			{
				postPendingContacts();
			}
			else if (intent.getAction().equals(("com.drasarex.tana.aggregator.RETRIEVEHASHTAGS"))) 
			{
				// retrieve hashtag groups
				retrieveHashtags();
			}
			else if (intent.getAction().equals(("com.drasarex.tana.messenger.PENDINGSUBSCRIPTIONS"))) 
			{
				pendingSubscriptions();
			}
			else if (intent.getAction().equals(("RETRIEVEMESSENGERAVATARS")))
			{
				retrieveAvatars();
			}
		}
	}

	/**
	 * Synchronized together with stopAggregator so start and stop cannot interleave on the shared
	 * flag.
	 */
	private synchronized void markStarted() {
		if (started) {
			Log.w("Aggregator Service", "is already active");
		} else {
			setStarted(true);
			Log.d("Aggregator Service", "Aggregator Action START");

		}
	}

	/**
	 * Cancel all scheduled alarms and mark the aggregator as stopped
	 */
	private synchronized void stopAggregator() {
		// The guard makes stop idempotent; it also keeps connectivityReceiver from being
		// unregistered twice, which would throw.
		if (!started) {
			Log.w("Aggregator Service", "not active.");

		} else {
			cancelAggregationAlarm();
            cancelContactsSync();
            cancelMoneyDetails();
            cancelMessengerLogin();
            cancelPostPendingChats();
            cancelFileTransfer();
            cancelFileDownload();
            cancelContactsManagement();
            cancelPendingSubscriptions();
            cancelAvatars();
            cancelHashtags();
			setStarted(false);

			// connectivityReceiver is registered in onCreate but unregistered only here, so this
			// runs only once per started period.
			unregisterReceiver(connectivityReceiver);

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("Aggregator Service", "ONBIND()");
		return binder;
	}

	/**
	 * Get the aggregator facade which then can connect to the service
	 * @return AggregatorFacade
	 */
    public AggregatorFacade getBinder() {
    	return binder;
    }
    
	public SharedPreferences getPreferences() {
		return prefs;
	}

	private void registerObservers() {
		smsObserver = new SmsObserver(null, this);
		Uri uri = Uri.parse("content://sms/");
		// The second argument true also reports changes to child URIs such as individual messages.
		getContentResolver().registerContentObserver(uri, true, smsObserver);

		callLogObserver = new CallLogObserver(null, this);
		
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		
		mailController = MailManager.getInstance(this);
		messageListenerRegistry = MessagingController.getInstance(getApplication());
        // The listener is removed in unregisterObservers; both must be paired or the controller
        // keeps a reference to this service.
        messageListenerRegistry.addListener(accountListener);
	}

	private void unregisterObservers() {
		getContentResolver().unregisterContentObserver(smsObserver);
		getContentResolver().unregisterContentObserver(callLogObserver);
        messageListenerRegistry.removeListener(accountListener);
		
	}

	/**
	 * The aggregation process cycle
	 */
	public void runAggregation() {

		// When aggregation is paused the alarm still fires but does nothing.
		if ( !app.isAggregationPaused() ) 
		{
			// Work runs on a new thread because the service callbacks run on the main thread.
			new Thread(new SyncAllRunnable(this)).start();
		}

    
	}
	
	/**
	 * Store device sms that are not yet in the aggregator.
	 */
	
	final void importSms() {
		

		Uri uri = Uri.parse("content://sms/");
		
		Cursor smsRecord = getContentResolver().query(uri, null, null, null, null);
		
		if (smsRecord.moveToFirst())
			{
			    do { 
			    	String msgData = smsRecord.getString(smsRecord.getColumnIndex("body"));
			    	String id = smsRecord.getString(smsRecord.getColumnIndex("_id"));
			    	String address = smsRecord.getString(smsRecord.getColumnIndex("address"));
			    	String dateMs = smsRecord.getString(smsRecord.getColumnIndex("date"));
                    // The raw millisecond value is kept separately in datemilli; this string form
                    // depends on the default locale and time zone.
                    final String date = new Date(Long.parseLong(dateMs)).toString();
			    	String status = smsRecord.getString(smsRecord.getColumnIndex("type"));
			    	String read = smsRecord.getString(smsRecord.getColumnIndex("read"));
                    // A null or empty address becomes "" so the lookup below can bind it as a
                    // query argument.
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }

			    	// SMS type 1 is inbox, 2 sent and 3 draft; every other type, such as outbox or
			    	// failed, is not imported.
			    	if (status.equalsIgnoreCase("2") || status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1")) {
			    		// A row is a duplicate when type, device id and address all match, so
			    		// rerunning the import does not insert it twice.
			    		Cursor aggregatorRecord =
			    				getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
			                            null,
			                            "type = ? and thirdpartyid = ?  and address = ? ",
			                                new String[] { "sms", id, address },
			                                null);

			    		if ( !aggregatorRecord.moveToFirst() ) {
			    			ContentValues aggregatorMessage = new ContentValues();
			    			if (status.equalsIgnoreCase("2") ) { 

			    				aggregatorMessage.put("direction", "outgoing");
			    				aggregatorMessage.put("typeextra", "outgoing");
			    				
			    			}
			    			else if (status.equalsIgnoreCase("3"))
			    			{
			    				aggregatorMessage.put("direction", "outgoing");
			    				aggregatorMessage.put("typeextra", ChatMessageUtils.DRAFT_TYPE);

			    			}
			    			else  {
			    				aggregatorMessage.put("direction", "incoming");
			    				aggregatorMessage.put("typeextra", "incoming");
			    			}
			    			
			    			
			    			// Sent and drafts count as read even when the device flag is unread;
			    			// only unread incoming messages become pending.
			    			if (read.equalsIgnoreCase("1") ) {
			    				aggregatorMessage.put("read", "read");
			    			}
			    			else {
			    				if (status.equalsIgnoreCase("2") || status.equalsIgnoreCase("3")) {
			    					aggregatorMessage.put("read", "read");
			    				}
                                else {
                                    aggregatorMessage.put("read", "pending");
                                }
			    					
			    			}
			    			
			    			aggregatorMessage.put("type", "sms");
			    			aggregatorMessage.put("thirdpartyid", id);
			    			aggregatorMessage.put("date", date);
                            aggregatorMessage.put("datemilli", dateMs);
			    			aggregatorMessage.put("msg", msgData);
			    			aggregatorMessage.put("address", address);

			    			getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, aggregatorMessage);
			    		}
			    		
			    		// Closed on every iteration, inserted or not, so cursors do not pile up
			    		// over a large inbox.
			    		try { aggregatorRecord.close(); } catch (Exception e) {}
			    	}
			    }while (smsRecord.moveToNext());
		}
		
		try { smsRecord.close(); } catch (Exception e) {}
	}
	
	/**
	 * Delete sms that does not exist on the device
	 */
    public void pruneSms() 
    {
    	Cursor aggregatorCursor = getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, 
				null, 
				"type = ? ", 
				new String[] { "sms" },
				"date DESC");
		
		
		if ( aggregatorCursor.moveToFirst() ) {
    		
    		do {
    			String rowId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("_id"));
    			String thirdPartyId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("thirdpartyid"));
    			
    			 Uri uri = Uri.parse("content://sms/");
    			Cursor smsRecord = getContentResolver().query( uri, 
    					null, 
    					"_id = ?", 
    					new String[] { thirdPartyId }, 
    					"date DESC");

    			
    			// The device no longer has this id, so the aggregator copy is removed to mirror
    			// deletions.
    			if ( !smsRecord.moveToFirst() ) { // row not found, delete it
        			getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, "_id = ?", new String[] { rowId });
        		}
    			
    			try { smsRecord.close(); } catch (Exception e) {}
    			
    		} while (aggregatorCursor.moveToNext());
        		
    		
    		
		} 
		else 
		{ // empty sms in aggregator, so delete all sms records
			// Reached only when the aggregator holds no sms rows, so this delete matches nothing.
			getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, 
					"type = ?", 
					new String[] { "sms" });
		}
		
		try { aggregatorCursor.close(); } catch (Exception e) {}
    }
			
    final void refreshMailSearch() {
    	
    	MailSearch search =
    			MailSearch.create(this);

    	try {
    		messageListenerRegistry.searchMessages(search.getSearch(), accountListener);
    	}
    	catch (Exception e) {}

    }
      
	final void importCallLog() {


		Cursor callRecord = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		
		if (callRecord.moveToFirst())
			{
			    do { 
			    	
			    	String id = callRecord.getString(callRecord.getColumnIndex("_id"));
			    
			    	String phNumber = callRecord.getString(callRecord.getColumnIndex("number"));
			    	String name = callRecord.getString(callRecord.getColumnIndex("name"));
			    	String dateMs = callRecord.getString(callRecord.getColumnIndex("date"));
                    String date = new Date(Long.parseLong(dateMs)).toString();
			    	// Call type is compared with the CallLog.Calls constants; anything other than
			    	// outgoing or incoming, such as missed or rejected, is stored as missed.
			    	int status = callRecord.getInt(callRecord.getColumnIndex("type"));
			    	String read = callRecord.getString(callRecord.getColumnIndex("new"));
                    if (TextUtils.isEmpty(phNumber)) {
                        phNumber = "";
                    }

                    // Unlike SMS, calls are deduplicated by device id alone, without the number.
                    Cursor aggregatorRecord =
			    				getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri,
			                                null,
			                                "type = ? and thirdpartyid = ? ",
			                                new String[] { "call", id },
			                                null);

			    		if ( !aggregatorRecord.moveToFirst() ) 
			    		{
			    			ContentValues aggregatorMessage = new ContentValues();
			    			if (status == CallLog.Calls.OUTGOING_TYPE )
			    			{ 
			    			
			    				aggregatorMessage.put("direction", "outgoing");
			    				aggregatorMessage.put("typeextra", "outgoing");
			    				
			    			}
			    			else if (status == CallLog.Calls.INCOMING_TYPE) 
			    			{
			    				aggregatorMessage.put("direction", "incoming");
			    				aggregatorMessage.put("typeextra", "incoming");
			    			}
			    			else
			    			{
			    				aggregatorMessage.put("direction", "incoming");
			    				aggregatorMessage.put("typeextra", ChatMessageUtils.MISSED_TYPE);
			    			}
			    			
			    			
			    			// The call log column new is 1 while the call is unseen; seen calls
			    			// are stored as read, and outgoing calls are read even when flagged
			    			// new.
			    			if (!read.equalsIgnoreCase("1") )
			    			{
			    				aggregatorMessage.put("read", "read");
			    			}
			    			else 
			    			{
			    				if (status == CallLog.Calls.OUTGOING_TYPE ) {
			    					aggregatorMessage.put("read", "read");
			    				}
                                else {
                                    aggregatorMessage.put("read", "pending");

			    				}
			    					
			    			}
			    			
			    			aggregatorMessage.put("type", "call");
			    			aggregatorMessage.put("thirdpartyid", id);
			    			aggregatorMessage.put("date", date);
                            aggregatorMessage.put("datemilli", dateMs);
			    			aggregatorMessage.put("address", phNumber);
			    			
			    			// Both branches store the number as msg; a cached contact name is
			    			// added only when present.
			    			if (TextUtils.isEmpty(name))
			    			{
			    				aggregatorMessage.put("msg", phNumber);
			    			}
			    			else
			    			{
			    				aggregatorMessage.put("msg", phNumber);
			    				aggregatorMessage.put("contactname", name);
			    			}

			    			
			    			getContentResolver().insert(AggregatorContentProvider.aggregatorDetailsUri, aggregatorMessage);
			    		}
			    		
			    		try { aggregatorRecord.close(); } catch (Exception e) {}
			    	}
			    while (callRecord.moveToNext());
		}

		try { callRecord.close(); } catch (Exception e) {}
		
	}
	
	/**
	 * Delete calls that do not exist on the device
	 */
    public void pruneCallLog()
    {
    	Cursor aggregatorCursor = getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, 
				null, 
				"type = ? ", 
				new String[] { "call" },
				"date DESC");
		
		
		if ( aggregatorCursor.moveToFirst() ) {
    		
    		do {
    			String rowId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("_id"));
    			String thirdPartyId = aggregatorCursor.getString(aggregatorCursor.getColumnIndex("thirdpartyid"));
    			
    			 Cursor callRecord = getContentResolver().query(CallLog.Calls.CONTENT_URI, 
    					null, 
    					"_id = ?", 
    					new String[] { thirdPartyId }, 
    					"date DESC");

    			
    			// The call was removed from the device log, so the aggregator copy is deleted too.
    			if ( !callRecord.moveToFirst() ) { // row not found, delete it
        			getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, "_id = ?", new String[] { rowId });
        		}
    			
    			try { callRecord.close(); } catch (Exception e) {}
    			
    		} while (aggregatorCursor.moveToNext());
        		
    		
    		
		} 
		else 
		{ // no calls in aggregator, so delete all call records
			getContentResolver().delete(AggregatorContentProvider.aggregatorDetailsUri, 
					"type = ?", 
					new String[] { "call" });
		}
		
		try { aggregatorCursor.close(); } catch (Exception e) {}
    }

    /**
     * Start / Schedule the aggregation alarm
     */
    public void scheduleAggregationAlarm() {

		long firstTime = System.currentTimeMillis();

		log("Rescheduling next aggregation cycle in 64800000ms.");

		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tana.aggregator.aggregatormanagement.AGGREGATOR");
		// PendingIntent equality ignores extras but compares action and component, so changing
		// this action string without changing the one in cancelAggregationAlarm leaves an alarm
		// that can no longer be cancelled.
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The cancel methods rebuild this same intent (same class and action) so that AlarmManager
		// matches and removes this alarm; request code 0 is shared by every alarm, so only the
		// action keeps them apart. The first run is now and repeats every 64800000 ms, which is 18
		// hours.
		am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 64800000L, pi);
	}
    
    public void cancelAggregationAlarm() {

		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tana.aggregator.aggregatormanagement.AGGREGATOR");
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Cancels only if the intent above equals the scheduled one; keep class and action
		// identical to scheduleAggregationAlarm.
		am.cancel(pi);
		
	}
    
    /**
     * Start / Schedule the contacts sync alarm
     */
    
    public void scheduleContactsSync() {

		long firstTime = System.currentTimeMillis();

		log("Rescheduling next contacts sync cycle in 43200000ms.");

		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tana.aggregator.aggregatormanagement.CONTACTSSYNC");
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// First run is immediate; repeats every 43200000 ms, which is 12 hours.
		am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 43200000L, pi);
	}
    
    public void cancelContactsSync() {
		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tana.aggregator.aggregatormanagement.CONTACTSSYNC");
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}




    
    public void syncContacts()
    {
    	
    	String username = prefs.getString("username", "");
    	
    	if ( !TextUtils.isEmpty(username) ) 
    	{
    			new Thread ( new AccountSyncRunnable (this) ).start();
    	}
    }
    
    public void syncMoneyDetails() 
	{
    	String tanamoneyUser = prefs.getString("username", "");
    	
    	// Gated by the money-sync pause flag and a stored username; the username is passed to
    	// the task.
    	if (!app.isMoneySyncPaused() && !TextUtils.isEmpty(tanamoneyUser)) 
    	{
    		new Thread ( new MoneySyncRunnable (this, tanamoneyUser) ).start();
    	}
    	
	}

    /**
     * Start / Schedule the money details sync alarm
     */
    public void scheduleMoneyDetails() {

		long firstTime = System.currentTimeMillis();

		log("Rescheduling next hotspot details postage cycle in 240000ms.");

		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tanamoney.moneymanagement.RETRIEVEMONEYDETAILS");
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// First run is immediate; repeats every 240000 ms, which is 4 minutes.
		am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 240000L, pi);
	}
    
    public void cancelMoneyDetails() {


		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tanamoney.moneymanagement.RETRIEVEMONEYDETAILS");
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		am.cancel(pi);
		
	}
    
    private boolean hasNetwork() 
    {
    	
    	NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// No active network counts as disconnected.
		boolean isConnected = activeNetwork == null ? false :activeNetwork.isConnected();
    	return isConnected;
    }
    
    public boolean isMessengerConnected()
	{
		boolean connected = false;
		try
		{
			// Logging in and reconnecting count as connected so loginMessenger does not start a
			// second login meanwhile; any exception, such as no connection yet, counts as
			// disconnected.
			connected = messengerConnection.getConnection().isConnected() ||
					messengerConnection.isLoggingIn() ||
					messengerConnection.isReconnecting();
		}
		catch (Exception e)
		{
			connected =  false;
		}
		
		return connected;

	}


    public void showNotification(int notificationId, Notification notification) 
	{
		
		// Vibration is on unless the user turned it off; lights are always added.
		if (prefs.getBoolean("notification_vibrate", true))
		{
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		
		notification.defaults |= Notification.DEFAULT_LIGHTS;
	    // Falls back to the system default notification sound when no sound preference is stored.
	    notification.sound=Uri.parse(prefs.getString("notification_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
		notificationManager.notify(notificationId, notification);

	}
    
    public void cancelNotification(int notificationId) 
	{
		notificationManager.cancel(notificationId);

	}
    
    public XmppService getMessengerConnection() {
    	
    	return messengerConnection;
    }
    
    public void setConnection ( AbstractXMPPConnection connection ) {
		messenger = new BeemService(connection);
	}
    public ConnectionState getMessenger() {
    	
    	return messenger;
    }
    
    public XmppService createMessengerConnection()
    {
    	// Credentials are read into the configuration only here, so a connection built earlier
    	// keeps the old username and password.
    	configureConnection();
        XMPPTCPConnection connection = new XMPPTCPConnection(connectionConfig);
    	messengerConnection = new XmppService(connection, this);
    	setConnection(connection);
    	return messengerConnection;
    	
    }
    
    
    /**
     * Login to Android/Tana messenger
     */
    private synchronized void loginMessenger() 
	{
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		
		 // Both credentials must be non-empty before any connection object is created.
		 if ( !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) )
		 {
			 // connect to messenger if not already
			 if (messengerConnection != null)  {

		    	   if ( !isMessengerConnected() )
		    	   {
		    		   tryLogin();
		    	   }
		     }
			 else
			 {
				 createMessengerConnection();
				 tryLogin();
			 }
		 }
	}
    
    private void tryLogin () 
	{

		try
		{
			

			// Errors are only logged; the next login alarm retries.
			connectMessenger();
			
		} 
		catch (Exception e) {
			
			log("Unexpected error: " + e.toString());

		}
	}
    
    public synchronized void connectMessenger () 
	{

		// Without a network the call returns silently and waits for the next alarm or connectivity
		// change.
		if (hasNetwork()) 
		{
			username = prefs.getString("username", "");
			password = prefs.getString("password", "");
			
			if ( !username.equalsIgnoreCase("") && !password.equalsIgnoreCase("") ) {
					try{
                        messengerConnection.login();
					}
					catch(Exception e){
                        e.printStackTrace();
					}

			}
		}
	}

	public synchronized void postPendingChats () {

		// Messenger tasks below run only with an authenticated session; otherwise the alarm tick
		// is skipped.
		if ( messengerConnection != null) {
			if (messengerConnection.isAuthenticated()) {

				if (!app.isPostingChatsPaused()) {

					new Thread( new PendingMessageSendRunnable(this) ).start();
				}
			}
		}
	 }
	
	public synchronized void transferPendingFiles () {

		
		if ( messengerConnection != null) {
			if (messengerConnection.isAuthenticated()) {

				if (!app.isTransferPaused()) {

                    new Thread( new MediaUploadRunnable(this) ).start();
				}
			}
		}
	 }
	
	/**
	 * Unlike the other messenger tasks, this one does not require an authenticated session.
	 */
	public synchronized void downloadPendingFiles () {

		if (!app.isDownloadPaused()) {
            new Thread( new MediaDownloadRunnable(this) ).start();
		}
	 }
	
	public synchronized void postPendingContacts()
	{

		if ( messengerConnection != null) 
		{
			if (messengerConnection.isAuthenticated()) 
			{

				if (!app.isContactsManagementPaused())
				{
                    new Thread( new PendingRequestSendRunnable(this) ).start();
				}
			}
		}
	}
	
	public synchronized void downloadPendingFile(String rowId) 
	{
		
		if (!app.isDownloadPaused()) 
		{
            new Thread( new MessageMediaDownloadRunnable(this, rowId) ).start();
		}
	}
	
	public synchronized void pendingSubscriptions () 
	{

		if ( messengerConnection != null) 
		{
			if (messengerConnection.isAuthenticated()) 
			{

				if (!app.isSubscriptionsPaused())
				{
                    new Thread( new SubscriptionResponseRunnable(this) ).start();
				}
			}
		}

	}
    /**
     * Start / Schedule the messenger login alarm
     */
    public void scheduleMessengerLogin() 
	{

		long firstTime = System.currentTimeMillis();

		log("Rescheduling next tana messenger login cycle in 150000ms.");

		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tana.messenger.LOGINTANAMESSENGER");
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// First run is immediate; repeats every 150000 ms, which is 2.5 minutes, so a dropped
		// messenger session is retried at least that often.
		am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 150000L, pi);
	}
	
	// messengerlogin
	public void cancelMessengerLogin() {


		Intent i = new Intent();
		i.setClass(this, AggregatorManagementService.class);
		i.setAction("com.drasarex.tana.messenger.LOGINTANAMESSENGER");
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		am.cancel(pi);
		
	}
	
	  public void schedulePostPendingChats() {

			long firstTime = System.currentTimeMillis();

			log("Rescheduling next tana messenger post pending chats cycle in 180000ms.");

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.POSTPENDINGCHATS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// First run is immediate; repeats every 180000 ms, which is 3 minutes.
			am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 180000L, pi);
		}
		
		public void cancelPostPendingChats() {


			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.POSTPENDINGCHATS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			am.cancel(pi);
			
		}
		
		public void schedulePendingSubscriptions() {

			long firstTime = System.currentTimeMillis();

			log("Rescheduling next tana messenger post pending subscriptions cycle in 420000ms.");

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.PENDINGSUBSCRIPTIONS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// First run is immediate; repeats every 420000 ms, which is 7 minutes.
			am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 420000L, pi);
		}
		
		public void cancelPendingSubscriptions() {

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.PENDINGSUBSCRIPTIONS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			
		}
		
		
		// File Transfer
	    public void scheduleFileTransfer() {

			long firstTime = System.currentTimeMillis();

			log("Rescheduling next tana messenger transfer pending files cycle in 300000ms.");

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.TRANSFERPENDINGFILES");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// First run is immediate; repeats every 300000 ms, which is 5 minutes.
			am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 300000L, pi); 
		}
		
		public void cancelFileTransfer() {

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.TRANSFERPENDINGFILES");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			
		}
		
		
		// File Download
	    public void scheduleFileDownload() {

			long firstTime = System.currentTimeMillis();

			log("Rescheduling next tana messenger download pending files cycle in 240000ms.");

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.DOWNLOADPENDINGFILES");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// First run is immediate; repeats every 240000 ms, which is 4 minutes.
			am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 240000L, pi); 
		}
		
		public void cancelFileDownload() {

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.DOWNLOADPENDINGFILES");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			
		}
		
		// Contacts management
		public void scheduleContactsManagement() 
		{

			long firstTime = System.currentTimeMillis();

			log("Rescheduling next tana messenger post pending contacts management cycle in 540000ms.");

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.POSTPENDINGCONTACTSMANAGEMENT");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// First run is immediate; repeats every 540000 ms, which is 9 minutes.
			am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 540000L, pi);
			
		}
		
		public void cancelContactsManagement() 
		{

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.messenger.POSTPENDINGCONTACTSMANAGEMENT");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
		}
		
		public void scheduleAvatars() 
		{

			long firstTime = System.currentTimeMillis();
			log("Rescheduling next messenger retrieve avatars cycle in 2700000ms.");
			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			// This action has no package prefix and is the same string as the broadcast filter
			// registered in onCreate; onStart matches it exactly, so both must stay in step.
			i.setAction("RETRIEVEMESSENGERAVATARS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// First run is immediate; repeats every 2700000 ms, which is 45 minutes.
			am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 2700000L, pi);
			
		}
		
		public void cancelAvatars() 
		{

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("RETRIEVEMESSENGERAVATARS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
		}
		
	    public void scheduleHashtags() 
		{

			long firstTime = System.currentTimeMillis();
			log("Rescheduling next retrieve hashtags groups cycle in 28800000ms.");
			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.aggregator.RETRIEVEHASHTAGS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// First run is immediate; repeats every 28800000 ms, which is 8 hours.
			am.setRepeating( AlarmManager.RTC_WAKEUP, firstTime, 28800000L, pi);
			
		}
		
		public void cancelHashtags() 
		{

			Intent i = new Intent();
			i.setClass(this, AggregatorManagementService.class);
			i.setAction("com.drasarex.tana.aggregator.RETRIEVEHASHTAGS");
			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
		}
		
		public synchronized void retrieveHashtags () 
		{

			if (!app.isHashtagsPaused()) 
			{
                new Thread( new KeywordGroupsSyncRunnable(this)).start ();			}
		 }
		
		public synchronized void syncRoster()
		{

			if ( messengerConnection != null)
			{
				if (messengerConnection.isAuthenticated()) 
				{

					if (!app.isRosterSyncPaused())
					{
                        new Thread( new RosterFetchTask(this)).start();
					}
				}
			}
		}
		
		public synchronized void retrieveAvatars () 
		{

			if (messengerConnection != null)
			{
				if (messengerConnection.isAuthenticated()) {

					if ( !app.isAvatarsPaused() ) 
					{
                        new Thread( new ContactAvatarTask(this)).start ();
					}
				}
			}

		}

	private String getResource()
	{
		// Sent as the XMPP resource, so every session of one user from this app shares the same
		// resource name.
		return "TanaMeAndroid";
	}

    
   
}
