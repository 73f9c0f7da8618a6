/*
 * Declares a callback notified with the activity an event concerns.
 */
package unnamed;

public interface EventListener {
    void onEvent(BaseActivity activity);
}
