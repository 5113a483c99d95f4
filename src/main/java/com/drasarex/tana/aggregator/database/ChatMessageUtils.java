/*
 * Helpers for chat message text and phone numbers. They classify a message by its leading tag,
 * strip tags and format location and vcard payloads split on the v12tana12v separator. They also
 * build an address filter for SQL queries, dedupe comma lists and turn local numbers into
 * international ones using the network or saved country code. Shared limits and intervals sit here
 * as static fields.
 */
package com.drasarex.tana.aggregator.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drasarex.tana.R;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class ChatMessageUtils {
  public static String MISSED_TYPE = "missed";
  public static String DRAFT_TYPE = "draft";
  public static int maxMessages = 100;
  public static int retryLimit = 30;
  /**
   * 10 * 1000 * 60 = 600000 ms, ten minutes. These fields are mutable statics, so any caller can
   * change them for the whole process.
   */
  public static int syncIntervalMillis = 10 * 1000 * 60;
  /**
   * 3 * 1000 * 60 = 180000 ms, three minutes.
   */
  public static int refreshIntervalMillis = 3 * 1000 * 60;

  public static String getMessageType(String msg) {
    if ((TextUtils.isEmpty(msg))) { return "normal"; }
    // Only prefixes count, checked in the order media, vcard, location. Anything else, including
    // text tagged *chat_normal*, is "normal".
    return msg.startsWith("*chat_media*") ? "media" : msg.startsWith("*chat_vcard*") ? "vcard" : msg
        .startsWith("*chat_location*") ? "location" : "normal";
  }

  public static String stripNormalTag(String msg) {
    return msg.replace("*chat_normal*", "");
  }

  public static String stripMediaTag(String msg) {
    String strippedMsg = msg.replace("*chat_media*", "");
    // If the tag was the whole message, a single space comes back instead of an empty string.
    return TextUtils.isEmpty(strippedMsg) ? " " : strippedMsg;
  }

  public static String formatLocation(String msg) {
    String data = msg.replace("*chat_location*", "");
    String[] parts = data.split("v12tana12v");
    // For example "*chat_location*Homev12tana12v1.5v12tana12v2.5" gives "Home @1.5,2.5". Any other
    // field count returns the untagged text unchanged.
    return parts.length == 3 ? parts[0].concat(" @").concat(parts[1]).concat(",").concat(parts[2]) : data;
  }

  public static String formatVcardTitle(String msg) {
    String data = msg.replace("*chat_vcard*", "");
    String nameField = data.split("v12tana12v")[0].replace("Contact VCARD:", "").trim();
    return "VCARD for ".concat(nameField);
  }

  public static String buildAddressQuery(String addresses) {
    String address = "address";
    String[] parts = addresses.split(",");
    String query = null;
    // For example "a, b" gives "address like 'a' or address like 'b'". Input of only commas splits
    // to no parts and returns null.
    for (int x = 0; x < parts.length; x++) {
      // single quotes are doubled so an address cannot break out of the SQL literal
      String value = parts[x].trim().replace("'", "''");
      if (TextUtils.isEmpty(query)) {
        query = address.concat(" like '").concat(value).concat("'");
      } else {
        query = query + " or " + address + " like '" + value + "'";
      }
    }
    return query;
  }

  public static String dedupeCommaList(String commaList) {
    // The set keeps the first occurrence of each exact string in input order. Entries are not
    // trimmed, so "a" and " a" both stay.
    Set<String> mSet = new LinkedHashSet<String>(Arrays.asList(commaList.split(",")));
    // Joined with "," as it came in, so callers that check for digits and commas accept it.
    return TextUtils.join(",", mSet);
  }

  public static String toInternationalNumber(String number, Context context) {
    String ccode = getNetworkCountryCode(context);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // A saved DefaultCountry preference overrides the code found from the network.
    String defaultCountry = preferences.getString("DefaultCountry", ccode);
    // For example, with country code 27, "0821234567" becomes "+27821234567" and "0044123" becomes
    // "+44123". Numbers already starting with "+" come back unchanged.
    if (!number.startsWith("+")) {
      if (number.startsWith("0")) {
        if (number.startsWith("00")) {
          number = number.replaceFirst("00", "");
        } else {
          number = number.replaceFirst("0", defaultCountry);
        }
      }
      number = "+".concat(number);
    }
    return number;
  }

  public static String getNetworkCountryCode(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // The network ISO code comes back in lower case, hence the upper-casing before the lookup.
    String ccode = tm.getNetworkCountryIso();
    if ((TextUtils.isEmpty(ccode))) { return null; }
    ccode = ccode.toUpperCase();
    // Each array entry is split on a comma. The second field is matched against the ISO code and
    // the first field is returned. Null comes back when there is no network code or no match.
    for (String country : context.getResources().getStringArray(R.array.countrywithcode)) {
      String[] parts = country.split(",");
      if (parts[1].trim().equals(ccode.trim())) { return parts[0]; }
    }
    return null;
  }
}
