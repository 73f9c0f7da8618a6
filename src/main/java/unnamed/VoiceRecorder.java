/*
 * Contract for getting 16-bit PCM samples from a recorder. Samples are either read in blocking
 * chunks or handed whole to a delegate, and the recorder is then released with dispose.
 */
package unnamed;

/**
 * The chat's voice recorder (AudioSink2.input), read by RecorderHolder 13: PCM 16-bit, 8000 Hz
 * mono. AudioSink2.record makes one on libGDX's AudioRecorder.
 */
public interface VoiceRecorder {

    // Blocks until count samples are read into samples from offset (the chunked path).
    void read(short[] samples, int offset, int count);

    // iOS: records and hands the finished samples to the delegate (BinaryReader kind 12,
    // didFinishRecording).
    void read(BinaryReader delegate);

    void dispose();
}
