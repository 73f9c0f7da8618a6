/*
 * Receives the login outcome: game key, token and user name, or an error message.
 */
package core.listener;

public interface LoginCallback {
	void onLoginSuccessful(String gameKey, String gameToken, String userName);

	void onLoginFailed(String error);
}
