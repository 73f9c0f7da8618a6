/*
 * Groups the callback interfaces that report payment, logout, account-deletion and login results
 * back to whoever implements them.
 */
package com.melsano.sdk.listeners;

public interface PSDKEventListener {

  interface OnPaymentListener {
    void onSuccessful();

    void onDismiss();
  }

  interface OnLogoutListener {
    void onLogoutSuccessful();
  }

  interface OnDelAccListener {
    void onSuccessful();
  }

  interface OnLoginListener {
    void onLoginSuccessful(String token, String userId, String userName);

    void onLoginFailed(String errorMessage);
  }
}
