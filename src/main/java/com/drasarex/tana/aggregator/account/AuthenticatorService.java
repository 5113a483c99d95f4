/*
 * Creates the authenticator once per service instance in onCreate and returns its binder from
 * every onBind, so all clients that bind share one authenticator.
 */
package com.drasarex.tana.aggregator.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts AggregatorAccountAuthenticator for the system's account manager (res/xml/authenticator.xml).
 */
public class AuthenticatorService extends Service {

  private AggregatorAccountAuthenticator authenticator;

  @Override
  public void onCreate() {
    authenticator = new AggregatorAccountAuthenticator(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return authenticator.getIBinder();
  }
}
