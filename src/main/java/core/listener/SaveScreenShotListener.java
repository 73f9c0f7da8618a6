/*
 * Reports whether a screenshot save requested through AppEventListener completed or failed.
 */
package core.listener;

public interface SaveScreenShotListener {
    void onCompleted();

    void onFailed();
}
