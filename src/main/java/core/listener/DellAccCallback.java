/*
 * Single-method callback for reporting a successful account deletion, with no payload.
 */
package core.listener;

public interface DellAccCallback {
	void onSuccessful();
}
