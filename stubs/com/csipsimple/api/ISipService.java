/*
 * Stand-in for the SIP stack's service interface (CSipSimple's ISipService), which is another
 * program and not part of this build. Only the outgoing call request; the binder is local.
 */
package com.csipsimple.api;

import android.os.Binder;
import android.os.IBinder;

public interface ISipService {

    /**
     * Requests an outgoing call to the number over the stored SIP account with this id.
     */
    void makeCall(String callee, int accountId);

    abstract class Stub extends Binder implements ISipService {
        /**
         * A binder from another process gives null in this stub; an AIDL-generated Stub would wrap
         * it in a proxy.
         */
        public static ISipService asInterface(IBinder binder) {
            return (binder instanceof ISipService) ? (ISipService) binder : null;
        }
    }
}
