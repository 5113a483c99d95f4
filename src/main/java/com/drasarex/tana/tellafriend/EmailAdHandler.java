/*
 * Shows the result text of the first fetched invite ad in the email fragment's inviteAdText when a
 * message arrives; with no ads, the text stays as it was.
 */
package com.drasarex.tana.tellafriend;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class EmailAdHandler extends Handler {
    final tellafriendemail_fragment fragment;

    EmailAdHandler(tellafriendemail_fragment paramEmail_fragment) {
        fragment = paramEmail_fragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Any exception while reading the entry or setting the text is ignored.
        try {
            if (!fragment.adResults.isEmpty()) {
                HashMap<String, String> localHashMap = fragment.adResults.get(0);
                String str = localHashMap.get("result");
                fragment.views.inviteAdText.setText(str);
            }
        } catch (Exception localException) {
        }
    }
}
