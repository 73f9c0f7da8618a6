/*
 * Callback contract offering cancel, retry and confirm actions plus a check for whether it is
 * enabled.
 */
package unnamed;

public interface ActionListener {

    void onCancel();

    void onRetry();

    void onConfirm();


    boolean isEnabled();
}
