/*
 * Reports the answer to a record-permission request made through
 * AppEventListener.requestRecordPermission.
 */
package core.listener;

public interface VoiceRecordPermission {
    void onGranted();

    void onDenied();
}
