/*
 * Receives the logout outcome: plain success, or failure with an error message.
 */
package core.listener;

public interface LogoutCallback {
	void onLogoutSuccessful();

	void onLogoutFailed(String error);
}
