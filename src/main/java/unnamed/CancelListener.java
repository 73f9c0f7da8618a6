/*
 * Callback with one no-argument method, onCancel, for cancellation notices.
 */
package unnamed;

public interface CancelListener {
    void onCancel();
}
