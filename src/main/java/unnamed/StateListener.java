/*
 * Callbacks for a reset and for an event carrying a TextInputField.
 */
package unnamed;

public interface StateListener {
    void onReset();

    void onEvent(TextInputField event);
}
