package unnamed;

import android.view.KeyEvent;

/**
 * Has a single abstract method, so a lambda or method reference can implement it.
 */
public interface SuperKeyDispatcher {

    /**
     * Dispatches a key event to the superclass implementation.
     *
     * @param event the key event to dispatch
     * @return whether the event was handled
     */
    boolean superDispatchKeyEvent(KeyEvent event);

}
