/*
 * Keeps one recording session. record opens a libGDX AudioRecorder at 8000 Hz mono, wraps it as a
 * VoiceRecorder and starts a RecorderHolder thread. stop only clears the recording flag.
 * writeSamples stores each batch and hands the finished one to the callback. dispose clears the
 * flag, releases the recorder and drops the samples.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;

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
    // Receives the finished recording (GameCallbackHandler, set by record).
    public VoiceRecordCallback callback;

    public static AudioSink2 getInstance() {
        if (instance == null) {
            instance = new AudioSink2();
        }
        return instance;
    }

    /**
     * Starts a recording (the chat's voice button held down, PlayerSetupScreen.startRecording) from
     * libGDX's AudioRecorder, read by RecorderHolder 13 until stop() or the button's release; the
     * clip is uploaded under clipName (SdkResponseTask 8). False where the machine has no microphone:
     * the recorder can't be made (no audio, or no capture line), or it is a backend's stand-in that hears
     * nothing (libGDX's Mock* recorders of the headless backend and of lwjgl3 without OpenAL, and the
     * anonymous one of lwjgl3's OpenAL audio with no device).
     */
    public final boolean record(String clipName) {
        final AudioRecorder recorder;
        try {
            recorder = Gdx.audio.newAudioRecorder(8000, true);
        } catch (Exception e) {
            return false;
        }
        // A recorder made without error can still be one that hears nothing; such a recorder is
        // detected by its class, disposed at once, and reported as no microphone.
        if (recorder.getClass().isAnonymousClass() || recorder.getClass().getSimpleName().startsWith("Mock")) {
            recorder.dispose();
            return false;
        }
        this.input = new VoiceRecorder() {
            @Override
            public void read(short[] samples, int offset, int count) {
                recorder.read(samples, offset, count);
            }

            // the iOS recorder's delegate path: libGDX's recorder has none
            @Override
            public void read(BinaryReader delegate) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void dispose() {
                recorder.dispose();
            }
        };
        // The callback is set before the thread starts, so writeSamples already has somewhere to
        // send a finished clip.
        PlaybackRequest request = new PlaybackRequest();
        request.sink = this;
        this.callback = new GameCallbackHandler(request, 8);
        // Each record call overwrites the name, so only the latest clip name is kept.
        pendingPath = clipName;
        // The flag is raised before the reading thread starts, so that thread finds recording
        // already on.
        this.recording = true;
        new Thread(new RecorderHolder(this, 13)).start();
        return true;
    }

    public final void stop() {
        this.recording = false;
    }

    public static void writeSamples(AudioSink2 sink, short[] samples, boolean finished) {
        sink.samples = samples;
        // The count always equals the whole array's length, since each batch replaces the previous
        // one.
        sink.sampleCount = samples.length;
        // Only the call marked finished reaches the callback; earlier batches just replace the
        // stored samples.
        if (finished && sink.callback != null) {
            sink.callback.onCompleted(samples);
        }
    }

    public final void dispose() {
        // The flag drops before the recorder is released, and input is set to null so a second
        // dispose does nothing more.
        this.recording = false;
        if (this.input != null) {
            this.input.dispose();
            this.input = null;
        }
        this.samples = null;
        this.sampleCount = 0;
    }
}
