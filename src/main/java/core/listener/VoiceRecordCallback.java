/*
 * Receives a finished voice recording as an array of 16-bit short samples.
 */
package core.listener;

public interface VoiceRecordCallback {
    void onCompleted(short[] buffer);
}
