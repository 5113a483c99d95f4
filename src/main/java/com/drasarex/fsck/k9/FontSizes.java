/*
 * Reads the message-list text sizes from the default SharedPreferences and applies them to
 * TextViews. load() must run first; until then every getter returns FONT_DEFAULT. Each size is
 * stored as a string and parsed again on every call.
 */
package com.drasarex.fsck.k9;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes (sp) of the message list rows, as set in the email settings (Prefs). FONT_DEFAULT
 * keeps the size the layout gives.
 */
public class FontSizes {

    public static final int FONT_DEFAULT = -1;

    private SharedPreferences prefs;

    public void load(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setViewTextSize(TextView view, int size) {
        // FONT_DEFAULT (-1) leaves the size from the layout untouched; any other value is applied
        // in sp.
        if (size != FONT_DEFAULT) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    // message list subject
    public int getMessageListSubject() {
        return size("email_font_subject");
    }

    // message list date
    public int getMessageListDate() {
        return size("email_font_date");
    }

    // message list preview
    public int getMessageListPreview() {
        return size("email_font_preview");
    }

    private int size(String key) {
        // A stored "14" gives 14, and a missing key parses the default "-1" back to FONT_DEFAULT.
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        return prefs == null ? FONT_DEFAULT : Integer.parseInt(prefs.getString(key, String.valueOf(FONT_DEFAULT)));
    }
}
