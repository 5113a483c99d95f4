/*
 * Stand-in for the SIP stack's service (CSipSimple's SipService as com.drasarex.csipsimple), which
 * is another program and not part of this build. It is started with the app's outgoing call
 * activity, and bound to take outgoing call requests: each request is turned into the SIP URI of
 * the stored account and kept in the list of requested calls; no audio call is set up.
 */
package com.drasarex.csipsimple.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.csipsimple.api.ISipService;
import com.csipsimple.api.SipProfile;
import com.csipsimple.api.SipUri;
import com.drasarex.csipsimple.db.TanaVoiceDBProvider;

import java.util.ArrayList;
import java.util.List;

public class SipService extends Service {
    private static final String TAG = "SipService";

    /** The activity named by the "outgoing_activity" extra of the start intent. */
    ComponentName outgoingActivity;
    final List<String> requestedCalls = new ArrayList<String>();

    private final ISipService.Stub binder = new ISipService.Stub() {
        @Override
        public void makeCall(String callee, int accountId) {
            SipProfile account = SipProfile.getProfileFromDbId(SipService.this, accountId,
                    TanaVoiceDBProvider.ACCOUNT_PROJECTION);
            String uri = "sip:" + SipUri.encodeUser(callee);
            if (account.id != -1L && !TextUtils.isEmpty(account.reg_uri)) {
                uri = uri + "@" + account.reg_uri.replaceFirst("^sip:", "");
            }
            synchronized (requestedCalls) {
                requestedCalls.add(uri);
            }
            Log.i(TAG, "outgoing call requested: " + uri);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("outgoing_activity")) {
            outgoingActivity = intent.getParcelableExtra("outgoing_activity");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The SIP URIs of the calls requested so far, oldest first. */
    public List<String> getRequestedCalls() {
        synchronized (requestedCalls) {
            return new ArrayList<String>(requestedCalls);
        }
    }
}
