/*
 * Builds display text for message rows without blocking the asking thread: smiley-processed chat,
 * SMS and raw message bodies, call summaries, and contact names for phone numbers, emails and chat
 * ids. The lookup methods that take a SpannedTextCallback check a soft-reference cache first. On a
 * miss they return a placeholder and post a job to the front of a worker looper. The job builds
 * the text from a content provider or from the given strings, then posts back to the constructing
 * thread to fill the cache and notify the callback. The name helpers split comma-separated input,
 * resolve each part, and rejoin the names with commas.
 */
package com.drasarex.tana.avatar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.drasarex.smiley.Tana_smileyprocessor;
import com.drasarex.tana.R;
import com.drasarex.tana.TanaApplication;
import com.drasarex.tana.aggregator.contentprovider.AggregatorContentProvider;
import com.drasarex.tana.aggregator.database.AggregatorTableValues;
import com.drasarex.tana.tellafriend.TellaFriendContactsAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Turns message keys into display text off the UI thread. Each loadTextFor* call returns a
 * placeholder at once, queues the real work on a worker looper, caches the result and reports it
 * through SpannedTextCallback on the thread that built this loader.
 */
public class SpannedTextCache {

    
    /**
     * Only the starting size of the HashMaps below; they still grow past it.
     */
    private static final int TEXTCACHE_INITIAL_CAPACITY = 500;
    private static final int DISPLAYNAMECACHE_INITIAL_CAPACITY = 256;


    private final Context mContext;
    private final SpannableStringBuilder mDefaultText;

    /**
     * Values are soft references, so the garbage collector may clear them under memory pressure. A
     * cleared entry is treated as a miss and reloaded. Every text loader (chat, SMS, money, call,
     * plain message, getCachedText) shares this map, so a lookupKey must be unique across those
     * kinds.
     */
    final HashMap<String, SoftReference<SpannableStringBuilder>> textCache;
    
    /**
     * Kept apart from textCache so that a name and a message body stored under the same key never
     * overwrite each other.
     */
    final HashMap<String, SoftReference<SpannableStringBuilder>> displayNameCache;

    /**
     * Worker jobs post their results here, so cache writes and callbacks run on the thread that
     * built this object, not on a worker.
     */
    final Handler mainHandler;

    /**
     * Worker for message and call text; its handler field is set only after start() and is used by
     * every text lookup.
     */
    private final LooperThread mBackgroundTextLoader;
    
    /**
     * Bound to the same looper as mainHandler because both are created on the constructing thread.
     */
    final Handler callbackHandler;

    /**
     * Separate worker for display-name jobs, so slow contact queries don't hold up message text
     * jobs.
     */
    private final DisplayNameLooperThread mBackgroundDisplayNameLoader;




    /**
     * Must be called on a thread with a prepared Looper, because both Handlers created here bind
     * to the current thread's looper. Each instance starts two worker threads, one for message
     * text and one for display names, which run until quit.
     */
    public SpannedTextCache(Context context, SpannableStringBuilder defaultText) {
        mContext = context;
        mDefaultText = defaultText;
        textCache = new HashMap<String, SoftReference<SpannableStringBuilder>>(TEXTCACHE_INITIAL_CAPACITY);
        displayNameCache = new HashMap<String, SoftReference<SpannableStringBuilder>>(DISPLAYNAMECACHE_INITIAL_CAPACITY);
        // A Handler with no looper argument binds to the calling thread's looper, which is why the
        // constructor needs a prepared looper.
        mainHandler = new Handler();
        mBackgroundTextLoader = new LooperThread(this);
        mBackgroundTextLoader.start();
        // getLooper() waits until the worker's looper runs, so a load can be posted at once
        mBackgroundTextLoader.handler = new Handler(mBackgroundTextLoader.getLooper());
        callbackHandler = new Handler();
        // The second worker is set up the same way as the first: start it, then bind its handler
        // to its looper.
        mBackgroundDisplayNameLoader = new DisplayNameLooperThread(this);
        mBackgroundDisplayNameLoader.start();
        mBackgroundDisplayNameLoader.handler = new Handler(mBackgroundDisplayNameLoader.getLooper());
    }

    /** Ends both worker threads; the screen that built this loader calls it when it is destroyed. */
    public void quit() {
        mBackgroundTextLoader.quit();
        mBackgroundDisplayNameLoader.quit();
    }

    /**
     * Runs on the text worker. Here the key itself is the raw message, not an id. Example: "hi"
     * returns a new builder holding the smiley-processed "hi", and an empty key returns the shared
     * default text.
     */
    SpannableStringBuilder loadMessageText(final String lookupKey) {
        
    	final String rawmsg = lookupKey;
        
        SpannableStringBuilder displaymessage;
        
        /** SMILEY PROCESSOR PROCESS THE MSG HERE */
        
        if (TextUtils.isEmpty(rawmsg)) {

        	displaymessage = mDefaultText;

        } else {
        	
        	displaymessage = new SpannableStringBuilder();
        	// Uses the application context from TanaApplication rather than mContext, unlike the
        	// other builders.
        	displaymessage.append(Tana_smileyprocessor.getSmiledText(TanaApplication.app.getApplicationContext(), rawmsg));

        }

        return displaymessage;
    }
    
    /**
     * Runs on the text worker. Reads the body of the SMS row whose _id equals lookupKey and
     * smiley-processes it. An empty key, a missing row or an empty body yields the shared default
     * text.
     */
    SpannableStringBuilder loadSMSMessageText(final String lookupKey) {

    	// This local shadows the field of the same name; this.mDefaultText below always means the
    	// field.
    	SpannableStringBuilder mDefaultText;
    	
    	if (TextUtils.isEmpty(lookupKey)) {
    		return this.mDefaultText;
    	}
    	
    	/** Look up the sms body by its id */
    	
    	Uri uriaddress = Uri.parse("content://sms/");
    	
    	Cursor mc = mContext.getContentResolver().query(uriaddress, new String[] {"body"}, "_id = ?", new String[] {lookupKey}, null);
    	if (mc.moveToFirst()) {
    		
    		String rawmsg = mc.getString(mc.getColumnIndex("body"));

    		// The cursor is closed before the smiley processing so it isn't held open during that
    		// work; the else branch closes it too.
    		try { mc.close();}catch (Exception e){}

    		if (TextUtils.isEmpty(rawmsg)) {

    			mDefaultText = this.mDefaultText;

    			
    		} else {

    				mDefaultText = new SpannableStringBuilder();
    				mDefaultText.append(Tana_smileyprocessor.getSmiledText(mContext, rawmsg));
    			}
    			         }
    	 else {

         try { mc.close();}catch (Exception e){}

         mDefaultText = this.mDefaultText;
        }
    	 
        return mDefaultText;
    }
    
    /**
     * Runs on the text worker and mirrors loadSMSMessageText, but reads the msg column of the
     * aggregator details row whose _id equals lookupKey.
     */
    SpannableStringBuilder loadChatMessageText(final String lookupKey) {

    	SpannableStringBuilder mDefaultText;
    	
    	if (TextUtils.isEmpty(lookupKey)) {
    		return this.mDefaultText;
    	}
    	
    	/** Look up the chat message by its id */
    	
    	Cursor mc = mContext.getContentResolver().query(AggregatorContentProvider.aggregatorDetailsUri, new String[] {"msg"}, "_id = ?", new String[] {lookupKey}, null);
    	if (mc.moveToFirst()) {
    		
    		String rawmsg = mc.getString(mc.getColumnIndex("msg"));

    		try { mc.close();}catch (Exception e){}

    		if (TextUtils.isEmpty(rawmsg)) {

    			mDefaultText = this.mDefaultText;

    			
    		} else {

    			    mDefaultText = new SpannableStringBuilder();
    				mDefaultText.append(Tana_smileyprocessor.getSmiledText(mContext, rawmsg));

    			}
    			         }
    	 else {

         try { mc.close();}catch (Exception e){}

         mDefaultText = this.mDefaultText;
        }
    	 
        return mDefaultText;
    }
    
    /**
     * Smiley-processes a body the caller already has, with no provider query; empty input gives
     * the shared default text.
     */
    SpannableStringBuilder buildSmileyText(final String msg) {

    	SpannableStringBuilder displaymessage;
    	
    	/** SMILEY PROCESSOR PROCESS THE MSG HERE */
    	
    	if (TextUtils.isEmpty(msg)) {

    		displaymessage = mDefaultText;

    		
    	} else {
     
    		    displaymessage = new SpannableStringBuilder();
    			displaymessage.append(Tana_smileyprocessor.getSmiledText(mContext, msg));

    		}
    	
    	return displaymessage;
    	
    	}
    
    /**
     * Builds a one-line call summary from the caller's name or number. Example: address "5551234",
     * direction "Incoming", type equal to AggregatorTableValues.MISSED, and no contact match gives
     * "you missed a call from 5551234". Any direction other than incoming, ignoring case, gives
     * "you made a call to ...". An empty address returns the shared default text.
     */
    SpannableStringBuilder buildCallText(final String address, final String direction,final String type) {
		
    	String displayname;
    	
		SpannableStringBuilder displaymessage;

        if (TextUtils.isEmpty(address)) {

        	displaymessage = mDefaultText;

            
        } else {
      
                 displayname = null;
        
        // Any failure during the contact lookup is swallowed, so displayname stays null and the
        // raw address is used below.
        try {
			  
			  displayname = getNumbernames(address);
			  
		    } catch (Exception e) {
		    }
        
        if(TextUtils.isEmpty(displayname)){
       	displayname = address;
        }
        if(direction.equalsIgnoreCase("incoming")){
       	 if(type.equalsIgnoreCase(AggregatorTableValues.MISSED)){
       	     	displayname = "you missed a call from "+displayname;
       	     }else{
       	    	 displayname = "call received from "+displayname;
       	     }
           }else{
       	   displayname = "you made a call to "+displayname;
          }

         displaymessage = new SpannableStringBuilder();
         
         /** SMILEY PROCESSOR PROCESS THE MSG HERE */

         displaymessage.append(Tana_smileyprocessor.getSmiledText(mContext, displayname));
        
         }

            return displaymessage;
        }
    
    /**
     * Picks the name resolver by type: "chat" for chat ids, "email" for email addresses, and
     * anything else is treated as phone numbers. If the resolver gives nothing, the address itself
     * is shown. Always returns a new builder, never the shared default text.
     */
    SpannableStringBuilder buildDisplayText(final String address, final String type) {
		

		SpannableStringBuilder displaymessage = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(address)) {
            
        	String displayname;
        	
        	if(type.equalsIgnoreCase("chat")){
        		displayname = getChatnames(address);
        	}else if(type.equalsIgnoreCase("email")){
        		displayname = getEmailnames(address);
        	}else{
        		displayname = getNumbernames(address);
        	}
         
        	 if (!TextUtils.isEmpty(displayname)){
         
                return displaymessage .append(displayname);
        
         }else{
        
                  return displaymessage.append(address);
          }
            }else{
        	 // An empty address skips every lookup and is appended as it was given.
        	 return displaymessage.append(address);
         }
        
        
        
        }
        
    
    /**
     * Called on the constructing thread. On a cache hit, returns the cached text. On a miss,
     * returns a fresh placeholder holding msg and loads the chat row by id in the background. The
     * callback fires only when the loaded text is non-empty and differs from the placeholder, so
     * an unchanged body causes no redraw.
     */
    public SpannableStringBuilder loadTextForChatMessage(final String lookupKey,final String msg, SpannedTextCallback textCallback) {

        /**Checking the messagecache for storedmessages spannable text */
        
        SpannableStringBuilder cachedtext;
        
        final SoftReference<SpannableStringBuilder> softReference = textCache.get(lookupKey);
        if (softReference != null) {
            cachedtext = softReference.get();
        } else {
        	cachedtext = null;
        }

        if (cachedtext != null) {

        	Log.d("cached text", cachedtext.toString());

        } else {

        	 final SpannableStringBuilder defaultmsg = new SpannableStringBuilder();
             defaultmsg.append(msg);

        	/** Creating the background void loadMessageTextThread */

        	mBackgroundTextLoader.handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    final SpannableStringBuilder d = loadChatMessageText(lookupKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result is cached even when it is empty or equal to the
                            // placeholder, so the next call for this key is a hit and posts no
                            // job.
                            textCache.put(lookupKey, new SoftReference<SpannableStringBuilder>(d));
                            if (!TextUtils.isEmpty(d) && !defaultmsg.equals(d)) {
                                textCallback.onTextLoaded(d,lookupKey);
                            }
                        }
                    });
                }
            });

        	cachedtext =  defaultmsg;
        }

        return cachedtext;
    }
    
    /**
     * Same cache check and placeholder as loadTextForChatMessage. On a miss the work is handed to
     * a TextLoadTask built with msg, the key, the placeholder and the callback.
     */
    public SpannableStringBuilder getCachedText(final String lookupKey,final String msg, SpannedTextCallback textCallback) {

        /**Checking the messagecache for storedmessages spannable text */
        
        SpannableStringBuilder cachedtext;
        
        final SoftReference<SpannableStringBuilder> softReference = textCache.get(lookupKey);
        if (softReference != null) {
            cachedtext = softReference.get();
        } else {
        	cachedtext = null;
        }

        if (cachedtext != null) {

        	Log.d("cached text", cachedtext.toString());

        } else {

        	final SpannableStringBuilder defaultmsg = new SpannableStringBuilder();
            defaultmsg.append(msg);

        	/** Creating the background void loadMessageTextThread */

        	mBackgroundTextLoader.handler.postAtFrontOfQueue(new TextLoadTask(this, msg, lookupKey, defaultmsg, textCallback));

        	cachedtext =  defaultmsg;
        }

        return cachedtext;
    }
    
/**
 * Call rows use the address as the placeholder. On a miss a MediaLoadTask is queued on the text
 * worker with the address, direction and type. The result goes into the same textCache as message
 * text.
 */
public SpannableStringBuilder getCachedCallText(final String lookupKey,final String address, final String direction,final String type, SpannedTextCallback textCallback) {

        /**Checking the messagecache for storedmessages spannable text */
        
        SpannableStringBuilder cachedtext;
        
        final SoftReference<SpannableStringBuilder> softReference = textCache.get(lookupKey);
        if (softReference != null) {
            cachedtext = softReference.get();
        } else {
        	cachedtext = null;
        }

        if (cachedtext != null) {
      
        	Log.d("cached text", cachedtext.toString());

        } else {

        	final SpannableStringBuilder defaultmsg = new SpannableStringBuilder();
            defaultmsg.append(address);

        	/** Creating the background void loadMessageTextThread */

        	mBackgroundTextLoader.handler.postAtFrontOfQueue(new MediaLoadTask(this, address, direction, type, lookupKey, defaultmsg, textCallback));

        	cachedtext =  defaultmsg;
        }

        return cachedtext;
    }
    
    /**
     * Same flow as loadTextForChatMessage, but the background job reads the body from the SMS
     * provider by id.
     */
    public SpannableStringBuilder loadTextForSMSMessage(final String lookupKey,final String msg, SpannedTextCallback textCallback) {

        /**Checking the messagecache for storedmessages spannable text */
        
        SpannableStringBuilder cachedtext;
        
        final SoftReference<SpannableStringBuilder> softReference = textCache.get(lookupKey);
        if (softReference != null) {
            cachedtext = softReference.get();
        } else {
        	cachedtext = null;
        }

        if (cachedtext != null) {

        	Log.d("cached text", cachedtext.toString());

        } else {

        	final SpannableStringBuilder defaultmsg = new SpannableStringBuilder();
            defaultmsg.append(msg);

        	/** Creating the background void loadMessageTextThread */

        	mBackgroundTextLoader.handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    final SpannableStringBuilder d = loadSMSMessageText(lookupKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            textCache.put(lookupKey, new SoftReference<SpannableStringBuilder>(d));
                            if (!TextUtils.isEmpty(d) && !defaultmsg.equals(d)) {
                                textCallback.onTextLoaded(d,lookupKey);
                            }
                        }
                    });
                }
            });

        	cachedtext =  defaultmsg;
        }

        return cachedtext;
    }
    
    /**
     * Same cache and callback flow, but the worker does no lookup. It copies msg into a new
     * builder, so the result has the same text as the placeholder.
     */
    public SpannableStringBuilder loadTextForMoneyMessage(final String lookupKey,final String msg, SpannedTextCallback textCallback) {

        /**Checking the messagecache for storedmessages spannable text */
        
        SpannableStringBuilder cachedtext;
        
        final SoftReference<SpannableStringBuilder> softReference = textCache.get(lookupKey);
        if (softReference != null) {
            cachedtext = softReference.get();
        } else {
        	cachedtext = null;
        }

        if (cachedtext != null) {

        	Log.d("cached text", cachedtext.toString());

        } else {

        	final SpannableStringBuilder defaultmsg = new SpannableStringBuilder();
            defaultmsg.append(msg);

        	/** Creating the background void loadMessageTextThread */

        	mBackgroundTextLoader.handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                	 SpannableStringBuilder displaymessage = new SpannableStringBuilder();
                     displaymessage.append(msg);
                    final SpannableStringBuilder d = displaymessage;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            textCache.put(lookupKey, new SoftReference<SpannableStringBuilder>(d));
                            if (!TextUtils.isEmpty(d) && !defaultmsg.equals(d)) {
                                textCallback.onTextLoaded(d,lookupKey);
                            }
                        }
                    });
                }
            });

        	cachedtext =  defaultmsg;
        }

        return cachedtext;
    }

    /**
     * The key is the message text itself, and the placeholder is the shared default text, not a
     * new builder. The callback fires for every finished load, with no empty or equality check.
     */
    public SpannableStringBuilder loadTextForMessage(final String lookupKey, SpannedTextCallback textCallback) {

        /**Checking the messagecache for storedmessages spannable text */
        
        SpannableStringBuilder cachedtext;
        
        final SoftReference<SpannableStringBuilder> softReference = textCache.get(lookupKey);
        if (softReference != null) {
            cachedtext = softReference.get();
        } else {
        	cachedtext = null;
        }

        if (cachedtext != null) {

        	Log.d("cached text", cachedtext.toString());

        } else {

        	/** Creating the background void loadMessageTextThread */

        	mBackgroundTextLoader.handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    final SpannableStringBuilder d = loadMessageText(lookupKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            textCache.put(lookupKey, new SoftReference<SpannableStringBuilder>(d));

                                textCallback.onTextLoaded(d,lookupKey);

                        }
                    });
                }
            });

        	// This returns the shared default instance itself, so a caller that edits the returned
        	// builder also changes the text every other placeholder shows.
        	cachedtext =  mDefaultText;
        }

        return cachedtext;
    }
    
    /**
     * Uses displayNameCache and the display-name worker, not textCache. On a miss an ImageLoadTask
     * is queued and the shared default text is returned. The direction argument is accepted but
     * not passed to the task.
     */
    public SpannableStringBuilder getCachedDisplayText(final String lookupKey, final String address, final String direction, final String type, SpannedTextCallback textCallback) {

        /**Checking the display name cache for stored spannable text */
        
        SpannableStringBuilder cachedtext;
        
        final SoftReference<SpannableStringBuilder> softReference = displayNameCache.get(lookupKey);
        if (softReference != null) {
            cachedtext = softReference.get();
        } else {
        	cachedtext = null;
        }

        if (cachedtext == null) {

        	/** Creating the background void loadMessageTextThread */

        	mBackgroundDisplayNameLoader.handler.postAtFrontOfQueue(new ImageLoadTask(this, address, type, lookupKey, textCallback));

        	cachedtext =  mDefaultText;
        }

        return cachedtext;
    }
    
   
    
    /**
     * Resolves each comma-separated number through the phone lookup filter and joins the names
     * found with commas. A number with no contact row adds nothing; a contact row with an empty
     * name adds the number itself. Example: "111,222", where only 111 matches a contact named Ann,
     * gives "Ann" before the duplicates step. If nothing resolves, the input string is returned
     * unchanged.
     */
    public String getNumbernames(final String phnenums){
	    	 
	    	 String resultnum = null;
	    	 
	    	 final String[] phnearray = phnenums.split(",");
	           int aq = phnearray.length;
	            
	            for (int i=0 ; i < aq;i++){

	          try{
	            
	  		// The number is URI-encoded before it is appended, because the filter URI takes it as
	  		// a path segment.
	  		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(phnearray[i].toString()));
	            String[] projection = new String[] { "display_name"};
	            Cursor curso =   mContext.getContentResolver().query(uri, projection, null, null, null);
	            if (curso.moveToFirst()) 
	            {      
	            
	                       //        Fetching name
	                             
	                              try{
	            String numtemp =   curso.getString(curso.getColumnIndex("DISPLAY_NAME")).toString();        
	                       if(TextUtils.isEmpty(numtemp)){        		   
	                    	   if(TextUtils.isEmpty(resultnum)){
	                       resultnum = phnearray[i].toString();
	                    	   }else{
	                        resultnum =  resultnum.concat(",").concat(phnearray[i].toString());
	                    	   }
	                    	  
	                       }else{
	                    	   if(TextUtils.isEmpty(resultnum)){
	                        resultnum = numtemp;
	                    	   }else{
	                    	    resultnum = resultnum.concat(",").concat(numtemp);
	                       }
	                       }
	                       
	                              }catch(Exception e){
	                       
	                       
	                              }
	                              
	            }
	            
	           try{ curso.close();}catch(Exception e){}
	        
	           
	           
	        }catch(Exception j){
	             j.printStackTrace();
	         }
		       }
	            
	            if(!TextUtils.isEmpty(resultnum)){
	            	// The joined names go through AggregatorTableValues.removeUniversalduplicates
	            	// before they are returned.
	            	return AggregatorTableValues.removeUniversalduplicates(resultnum);
	            }else{
	             return phnenums;
	            }
		   
			
	     
	  }
    
    /**
     * Collects names for each comma-separated email in three passes. The first reads device
     * contact email rows. The second reads data rows of this app's account carrying the email
     * mimetype, keeping both the display name and the data1 value. The third looks up the data1
     * values gathered in pass two as jids in the aggregator contact list. All names are joined
     * with commas. If no pass finds anything, the input is returned unchanged.
     */
    public String getEmailnames(String email){
		
	        final String sortOrder;
	        final String filter;
	      Cursor cursor;  
	      Cursor cursorim;
	        final String[] earray;
		
		      // Contacts whose display name has no '@' sort first, then by name, then by address
		      // ignoring case, so moveToFirst picks a real name over an address-like one.
		      sortOrder = "CASE WHEN "
				    + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
				    + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
				    + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
				    + ", "
				    + ContactsContract.CommonDataKinds.Email.DATA
				    + " COLLATE NOCASE";
				filter = ContactsContract.CommonDataKinds.Email.DATA + " =?";
			
				
				if (!TextUtils.isEmpty(email)) {

					String lookupkeys = null;
					final String[] phnearray = email.split(",");
		            int jh = phnearray.length;
		            
		            for (int i=0 ; i < jh;i++){

	            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, TellaFriendContactsAdapter.EMAILPROJECTION, filter,
					new String[] {phnearray[i]}, sortOrder);      
	                                                                        
	                                  if (cursor.moveToFirst()) {
	                                    	
	                                    	     if(TextUtils.isEmpty(lookupkeys)){
	                                         // Takes column 2 of
	                                         // TellaFriendContactsAdapter.EMAILPROJECTION; only
	                                         // the first row per address is used.
	                                         lookupkeys = cursor.getString(2);
	                                         }else{
	                                          lookupkeys = lookupkeys.concat(",").concat(cursor.getString(2));   
	                                             }
	                                    			
	                                    		}
	          
	               try{ cursor.close();}catch(Exception e){}
		            }
			  
		            String usernames = null;
		            
		            for (int i=0 ; i < jh;i++){
		            	
		            // The account_name and account_type query parameters limit the query to raw
		            // contacts of this app's own account.
		            Uri rawContactUri = ContactsContract.Data.CONTENT_URI.buildUpon()
			       			    .appendQueryParameter("account_name", mContext.getString(R.string.app_name))
			       				   .appendQueryParameter("account_type", mContext.getString(R.string.TANACONTACTSACCOUNT_TYPE))
			           			   .build();
			               
		                cursorim = mContext.getContentResolver().query(rawContactUri, new String[] {"display_name", "data1"}, "data1 =? and mimetype =?",
			    				new String[] {phnearray[i], mContext.getString(R.string.TANAEMAIL_MIMETYPE_ITEM)}, null);
			      
			                                                                        
			                         if (cursorim.moveToFirst()) {
			                         	
			                         	     if(TextUtils.isEmpty(lookupkeys)){
			                              lookupkeys = cursorim.getString(0);
			                         }else{
			                             lookupkeys = lookupkeys.concat(",").concat(cursorim.getString(0));   
			                             }
			                         	    if(TextUtils.isEmpty(usernames)){
			                         // data1 from the app-account rows is collected here and later
			                         // used as the jid key in the contact list query.
			                         usernames = cursorim.getString(1);
			                         }else{
			                        	 usernames = usernames.concat(",").concat(cursorim.getString(1));   
			                                 }
			                         		}
			                         
			       try{  cursorim.close();}catch(Exception e){}                 			
		            }
		            
		            if(!TextUtils.isEmpty(usernames)){
		            earray = usernames.split(",");
		            int x = earray.length;
		            
		            // Each value split from usernames is matched against the jid column, and the
		            // name found is appended to the same lookupkeys list.
		            for (int i=0 ; i <x ;i ++ ){
		            
		            
		             Cursor mc = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri,
		     				new String[] {"name"}, "jid = ?", new String[] {earray[i]}, null);
		          if (mc.moveToFirst()) 
		          {
		         
		         	 if(TextUtils.isEmpty(lookupkeys)){
		         	   
		             lookupkeys = mc.getString(mc.getColumnIndex("name"));
		         }else{
		             lookupkeys = lookupkeys.concat(",").concat(mc.getString(mc.getColumnIndex("name")));
		         	   
		         } 
		         }
		          try{mc.close();}catch(Exception e){}
		           
		        
		        }
		            }
		            if(!TextUtils.isEmpty(lookupkeys)){
		            email = AggregatorTableValues.removeUniversalduplicates(lookupkeys);
		            }
		           
				}
				return email;
				
		}
    
    /**
     * Resolves comma-separated chat ids to names. The first pass reads every id from the
     * aggregator contact list. The second pass reads app-account data rows with the chat mimetype,
     * but stops after the first iteration in which any name has been found. Example: for "a,b",
     * when the first pass finds "Alice" for a, the second pass queries only a and then returns. If
     * nothing is found, the jid string is returned unchanged.
     */
    public String getChatnames(String jid){
		
		if (!TextUtils.isEmpty(jid)) {

			String lookupkeys = null;
			final String[] phnearray = jid.split(",");
            int jh = phnearray.length;
            
            for (int i=0 ; i < jh;i++){
            	
                                                // A null projection returns all columns; only "name"
                                                // is read from the row.
                                                Cursor mc = mContext.getContentResolver().query(AggregatorContentProvider.contactListUri, null,
                                        				"jid = ?", new String[] {phnearray[i]}, null);
                                              	
               
                                          if (mc.moveToFirst()) {
                                         	
                                         	     if(TextUtils.isEmpty(lookupkeys)){

                                                 lookupkeys = mc.getString(mc.getColumnIndex("name"));
                                                
                                             }else{
                                                 lookupkeys = lookupkeys.concat(",").concat(mc.getString(mc.getColumnIndex("name")));
                                             	
                                               }
                                        	
                 }
                 try{mc.close();}catch(Exception e){}
                 }
                 

     	    for (int i=0 ; i < jh;i++){


     	    // Besides the account filter, each id is passed as the sync1 query parameter, and it
     	    // is also matched against data1 in the selection.
     	    Uri rawContactUri = ContactsContract.Data.CONTENT_URI.buildUpon()
    	    		.appendQueryParameter("account_name", mContext.getString(R.string.app_name))
    	    				.appendQueryParameter("account_type",mContext.getString(R.string.TANACONTACTSACCOUNT_TYPE))
    	    						.appendQueryParameter("sync1", phnearray[i])
    	    				.build();
         Cursor cursorim = mContext.getContentResolver().query(rawContactUri, new String[] {"display_name"},"data1 =? and mimetype =?",
         new String[] {phnearray[i], mContext.getString(R.string.TANACHAT_MIMETYPE_ITEM)}, null);

       if (cursorim.moveToFirst()) {
       	
            if(TextUtils.isEmpty(lookupkeys)){
            lookupkeys = cursorim.getString(0);
         }else{
             lookupkeys = lookupkeys.concat(",").concat(cursorim.getString(0));   
                 }
         		}
        try{cursorim.close();}catch(Exception e){}
          // Because lookupkeys also holds the names from the first pass, this check can succeed on
          // the first iteration, and break then ends the loop with the deduplicated names as the
          // result.
          if(!TextUtils.isEmpty(lookupkeys)){
        	  
        	  jid = AggregatorTableValues.removeUniversalduplicates(lookupkeys);
        	  
           break;
            }
     	    }
     	    
            }
		
		return jid;
		
		
	}
}
