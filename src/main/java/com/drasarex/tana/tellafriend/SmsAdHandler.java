/*
 * Handles each Message on the thread whose Looper the Handler was built on, reading the owner
 * fragment's adResults list and views holder. The constructor takes no Looper, so it must run on a
 * thread that has one.
 */
package com.drasarex.tana.tellafriend;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class SmsAdHandler extends Handler {
    /**
     * Fragment whose adResults and views are read on every message.
     */
    final tellafriendsms_fragment owner;

    SmsAdHandler(final tellafriendsms_fragment fragment) {
        super();
        owner = fragment;
    }

    /**
     * Puts the first entry's "result" text into the ad text; an empty list changes nothing and any
     * error is ignored.
     */
    public void handleMessage(Message msg) {
        try {
            if (!owner.adResults.isEmpty()) {
                HashMap<String, String> tmp = owner.adResults.get(0);
                owner.views.adText.setText(tmp.get("result"));
            }
        } catch (Exception e) {
        }
    }
}
