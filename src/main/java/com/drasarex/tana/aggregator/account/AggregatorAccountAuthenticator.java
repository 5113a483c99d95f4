/*
 * Registers the app with the Android account framework as an account authenticator. Every callback
 * except editProperties returns null, and editProperties throws, so no account is created, checked
 * or given a token here.
 */
package com.drasarex.tana.aggregator.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class AggregatorAccountAuthenticator extends AbstractAccountAuthenticator {
  private final Context context;

  public AggregatorAccountAuthenticator(Context context) {
    // The base class needs the context to set up the binder that the account service calls into.
    super(context);
    this.context = context;
  }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
      String[] requiredFeatures, Bundle options) {
    // Returning null tells the account framework that any result would come later through the
    // response object rather than from this call.
    return null;
  }

  @Override
  public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
    return null;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
  {
    // Throwing here fails the request for editing account properties.
    throw new UnsupportedOperationException();
  }

  @Override
  public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
      Bundle options) {
    return null;
  }

  @Override
  public String getAuthTokenLabel(String authTokenType) {
    return null;
  }

  @Override
  public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
    return null;
  }

  @Override
  public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
      Bundle options) {
    return null;
  }
}
