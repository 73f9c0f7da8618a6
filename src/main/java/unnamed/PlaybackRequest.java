/*
 * A plain pair of fields with no logic: the sink holding the recorded samples and the flag that
 * travels with the upload.
 */
package unnamed;

/**
 * Target of the voice-record callback (GameCallbackHandler as VoiceRecordCallback): the sink that
 * recorded the samples and the flag sent with the upload notice (A/-29). SdkResponseTask 8 uploads
 * the samples and disposes the sink.
 */
public final class PlaybackRequest {
    public AudioSink2 sink;
    public boolean looping;
}
