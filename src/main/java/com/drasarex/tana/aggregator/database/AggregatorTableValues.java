/*
 * Collects string constants for message, record and action types and chat prefixes, plus static
 * helpers. getchattype reads the prefix marker on stored chat text, and the matching createdisplay
 * method strips it and formats the rest. Other helpers build an address filter, deduplicate comma
 * lists and normalise phone numbers from the DefaultCountry preference or the network country.
 */
package com.drasarex.tana.aggregator.database;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drasarex.tana.R;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class AggregatorTableValues {

	 /**
	  * removeUniversalduplicates and buildconversationquerystring split on a comma literal, not on
	  * this constant.
	  */
	 public static final String LOCALSTORE_DATA_DELIMITER=",";
	 
	 public static final String MSG_TYPE_CHAT="chat";
	 public static final String MSG_TYPE_CHAT_LOCATION="location";
	 public static final String MSG_TYPE_CHAT_VCARD="vcard";
	 public static final String MSG_TYPE_CHAT_MEDIA="media";
	 
	 /**
	  * Markers at the start of stored chat text; getchattype tests them with startsWith and the
	  * createdisplay methods strip them.
	  */
	 public static final String PREFIX_CHAT_NORMAL="*chat_normal*";
	 public static final String PREFIX_CHAT_LOCATION="*chat_location*";
	 public static final String PREFIX_CHAT_VCARD="*chat_vcard*";
	 public static final String PREFIX_CHAT_MEDIA="*chat_media*";
	 
	 public static final String ACCOUNT_TANA="TANA";

	 public static final String MSG_TYPE_GROUP_CHAT="groupchat";
	 public static final String MSG_TYPE_ERROR="error";
	 public static final String MSG_TYPE_NORMAL="normal";
	 /**
	  * Email and SMS use opposite codes: "1" is an outgoing email but an incoming SMS, and "2" the
	  * reverse.
	  */
	 public static final String EMAIL_TYPE_INCOMING="2";
	 public static final String EMAIL_TYPE_OUTGOING="1";
	 public static final String EMAIL_TYPE_DRAFTS="3";
	 public static final String SMS_TYPE_INCOMING="1";
	 public static final String SMS_TYPE_OUTGOING="2";
	 public static final String SMS_TYPE_DRAFTS="3";
	 
	 public static final String UPDATE_MYAVATAR="updatemyavatar";
	 public static final String UPDATE_MYSTATUS="updatemystatus";
	 public static final String ADD_GROUP="addgroup";
	 public static final String DELETE_GROUP="deletegroup";
	 public static final String TRANSFERING="transfering";
	 public static final String SENDMONEY="sendmoney";
	 public static final String BANK="bank";
	 public static final String ATM="atm";
	 public static final String CASHOUT="cashout";
	 public static final String MOBILEWALLET="mobilewallet";
	 public static final String CASHDELIVERY="cashdelivery";
	 public static final String OTHERUSER="otheruser";
	 public static final String DELIVERED="delivered";
	 public static final String PENDING="pending";
	 public static final String ADD_CONTACT="addcontact";
	 public static final String DELETE_CONTACT="deletecontact";
	 public static final String CONTACT_ASSIGNGROUP="assigncontacttogroup";
	 public static final String CONTACT_REMOVEGROUP="removecontactfromgroup";
	 public static final String CONTACT_SETNAME="contactsetname";
	 public static final String ANNOUNCEMENTS_SERVER="server@taname";
	 public static final String INCOMING="incoming";
	 public static final String OUTGOING="outgoing";
	 public static final String READ="read";
	 public static final String ACCEPT="accept";
	 public static final String DECLINE="decline";
	 public static final String MESSENGERJID_POSTFIX="@taname";
	 public static String MISSED="missed";
	 public static String DRAFT="draft";
	 
	 public static final String COLUMN_NUMUNREAD="numberunread";
	 public static final String COLUMN_NUMUNREAD_CHATJID="chatjid";
	 
	 public static final String TYPE_CHAT="chat";
	 public static final String TYPE_CONVERSATION="conversation";
	 public static final String TYPE_EMAIL="email";
	 public static final String TYPE_SMS="sms";
	 public static final String TYPE_CALL="call";
	 public static final String TYPE_GROUPADDRESS="groupaddress";
	 public static final String TYPE_UNIFIED="unified";
	 public static final String TYPE_GROUPNAME="groupname";
	 public static final String TYPE_HASHTAGADDRESS="hashtagaddress";
	 public static final String TYPE_UNREADCHAT="unreadchat";
	 public static final String TYPE_UNREADSMS="unreadsms";
	 public static final String TYPE_UNREADEMAIL="unreademail";
	 public static final String TYPE_MONEY="money";
	 
	 /**
	  * Separates fields in location and vcard chat text; split reads it as a regex, which matches
	  * literally.
	  */
	 public static final String CHAT_MSG_DELIMITER="v12tana12v";
	 
	 public static int MSGPREVIEW_LENGTH=100;
	 public static int NOTIFICATION_PREVIEW_MSGPREVIEW_LENGTH=30;
	 public static int NEWMESG_LENGTH=10*60000;
	 public static int INTENTFILTER_LENGTH=3*60000;
	 

	 /**
	  * Returns "normal" for null, empty or unprefixed text, and for the normal prefix, which is
	  * not tested; e.g. "*chat_media*x" gives "media".
	  */
	 public static String getchattype(String chattext){
		 
		 String chattype="normal";
		 if (!TextUtils.isEmpty(chattext)){
			 
			 if (chattext.startsWith(AggregatorTableValues.PREFIX_CHAT_MEDIA)){
				 
				 chattype=AggregatorTableValues.MSG_TYPE_CHAT_MEDIA;
				 
			 }
			 else if (chattext.startsWith(AggregatorTableValues.PREFIX_CHAT_VCARD)){
				 
				 chattype=AggregatorTableValues.MSG_TYPE_CHAT_VCARD;
			 
			 }
			 else if (chattext.startsWith(AggregatorTableValues.PREFIX_CHAT_LOCATION)){
				 
				 chattype=AggregatorTableValues.MSG_TYPE_CHAT_LOCATION;
			 }
		 }
		 return chattype;
	 }
	 
	 /**
	  * replace removes every occurrence of the marker, not only a leading one, and a null argument
	  * throws NullPointerException.
	  */
	 public static String createdisplaychatmsg(String origtext){
		 
		 String displaychattext=origtext;
		 displaychattext=displaychattext.replace(PREFIX_CHAT_NORMAL, "");
		 return displaychattext;
	 }
	 
	 public static String createdisplaymediamsg(String origtext){
		 
		 String displaychattext=origtext;
		 displaychattext=displaychattext.replace(PREFIX_CHAT_MEDIA, "");
		 
		 // An empty remainder, as for a bare "*chat_media*", becomes one space, so the result is
		 // never empty.
		 if (TextUtils.isEmpty(displaychattext)){
			 
			 displaychattext=" ";
		 }
		 return displaychattext;
	 }
	 
	 public static String createdisplaylocationmsg(String origtext){
		 
		 String displaychattext=origtext;
		 displaychattext=displaychattext.replace(PREFIX_CHAT_LOCATION, "");
		 
		 String[] hsplit=displaychattext.split(CHAT_MSG_DELIMITER);
		 
		 // Only exactly three fields are reformatted: "Uv12tana12v1.5v12tana12v2.5" gives "U
		 // @1.5,2.5"; any other count returns the text with just the prefix removed.
		 if (hsplit.length==3){
			 
			 String httpurl=hsplit[0];
			 String lat=hsplit[1];
			 String lon=hsplit[2];
			 displaychattext=httpurl.concat(" @").concat(lat).concat(",").concat(lon);
		 }
		 
		 return displaychattext;
	 }
	 
	 public static String createdisplayvcardmsg(String origtext){
		 
		 String displaychattext=origtext;
		 displaychattext=displaychattext.replace(PREFIX_CHAT_VCARD, "");
		 String[] hsplit=displaychattext.split(CHAT_MSG_DELIMITER);
		 // Only the first field is used; "Contact VCARD: Ann" followed by the delimiter gives
		 // "VCARD for Ann", and text without the delimiter is taken whole.
		 String displayname=hsplit[0].replace("Contact VCARD:", "").trim();
		 displaychattext="VCARD for ".concat(displayname);
		 return displaychattext;
	 }
	 
	 /**
	  * Builds one like clause per comma piece, joined by or: "a, b" gives COLUMN_ADDRESS like 'a'
	  * or COLUMN_ADDRESS like 'b'. Returns null when the split yields no pieces, as for ",".
	  */
	 public static String buildconversationquerystring(String address){
		 
		 String[] conv=address.split(",");
		 String querystring=null;
		 for (int x=0; x<conv.length;x++){
			 
			 // single quotes are doubled so the address stays inside the SQL literal
			 String escaped=conv[x].trim().replace("'", "''");
			 if (TextUtils.isEmpty(querystring)){
				 
				 querystring=AggregatorDetailsTable.COLUMN_ADDRESS+" like '"+escaped+"'";
			 }
			 else {
				 
				 querystring=querystring+" or "+AggregatorDetailsTable.COLUMN_ADDRESS+" like '"+escaped+"'";
			 }
		 }
		 
		 return querystring;
		 
	 }
	 
	 /**
	  * Keeps the first copy of each piece in order: "a,b,a" gives "a, b", since the set's toString
	  * puts a space after each comma; pieces are not trimmed.
	  */
	 public static String removeUniversalduplicates(String temp){

		 String[] original=temp.split(",");
		 LinkedHashSet<String> filter=new LinkedHashSet<String>(Arrays.asList(original));
		 temp=filter.toString().replaceAll("(^\\[|\\]$)", "");
		 return temp;
	 }
	 
	 /**
	  * Numbers starting with + are unchanged; a leading "00" is dropped, a single leading 0
	  * becomes the country code, then + is added: "0044123" gives "+44123", "0123" with code "49"
	  * gives "+49123".
	  */
	 public static String getphonenumberformatted(String phnetemp, Context ctx){

		 String defprefix=getcountryprefixfromnetwork(ctx);

		 // The DefaultCountry preference wins; the network-derived prefix is only the fallback and
		 // may be null.
		 String defaultcountrycode=PreferenceManager.getDefaultSharedPreferences(ctx).getString("DefaultCountry", defprefix);
		 if (!phnetemp.startsWith("+")){

			 if (phnetemp.startsWith("0")){

				 if (phnetemp.startsWith("00")){

					 phnetemp=phnetemp.replaceFirst("00", "");
				 }
				 else {

					 phnetemp=phnetemp.replaceFirst("0", defaultcountrycode);
				 }
			 }

			 phnetemp="+".concat(phnetemp);
		 }
		 return phnetemp;
	 }
	 
 	/**
 	 * Entries of countrywithcode are read as "prefix,ISO"; an entry "44,GB" matches network ISO
 	 * "gb" and yields "44". Returns null when the network gives no ISO code or nothing matches.
 	 */
 	public static String getcountryprefixfromnetwork(Context ctx){

		String countryprefix=null;

		TelephonyManager manager=(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String countryiso=manager.getNetworkCountryIso();
		if (!TextUtils.isEmpty(countryiso)){

			countryiso=countryiso.toUpperCase();
			String[] rl=ctx.getResources().getStringArray(R.array.countrywithcode);
			for (int i=0; i<rl.length; i++){

				String[] g=rl[i].split(",");
				if (g[1].trim().equals(countryiso.trim())){

					countryprefix=g[0];

					break;
				}
			}
		}

		return countryprefix;
	}
}
