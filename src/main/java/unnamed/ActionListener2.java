/*
 * Declares a callback receiving an action's host and its arguments.
 */
package unnamed;

public interface ActionListener2 extends BaseListener {
    void onAction(ActionHost host, ActionArgs action);
}
