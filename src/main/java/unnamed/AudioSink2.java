package unnamed;

import core.listener.VoiceRecordCallback;

/**
 * Voice recorder of the chat (jobs.md 17): RecorderHolder 13 reads input while recording is on
 * and hands the samples to writeSamples, which passes them to the voice callback (upload,
 * SdkResponseTask 8). PCM 16-bit, 8000 Hz mono as AudioSink plays it.
 */
public final class AudioSink2 {
    public static AudioSink2 instance;
    // Name the next upload is sent under (AppUtils.sendToServer); empty when none is pending.
    public static String pendingPath = "";
    public VoiceRecorder input;
    public boolean recording;
    public short[] samples;
    public int sampleCount;
    // Receives the finished recording (GameCallbackHandler); nothing in the tree sets it or starts a recording.
    public VoiceRecordCallback callback;

    public static AudioSink2 getInstance() {
        if (instance == null) {
            instance = new AudioSink2();
        }
        return instance;
    }

    public final void stop() {
        this.recording = false;
    }

    public static void writeSamples(AudioSink2 sink, short[] samples, boolean finished) {
        sink.samples = samples;
        sink.sampleCount = samples.length;
        if (finished && sink.callback != null) {
            sink.callback.onCompleted(samples);
        }
    }

    public final void dispose() {
        this.recording = false;
        if (this.input != null) {
            this.input.dispose();
            this.input = null;
        }
        this.samples = null;
        this.sampleCount = 0;
    }
}
