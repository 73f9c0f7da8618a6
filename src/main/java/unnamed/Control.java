/*
 * Base for key-driven elements; each subclass supplies processKey.
 */
package unnamed;

// An element that takes key input; processKey reads the pending key from inputState
public abstract class Control extends ButtonGroup {
    public abstract void processKey();
}
