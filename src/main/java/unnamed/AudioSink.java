/*
 * Pairs an 8000 Hz mono audio output device with the 16-bit PCM samples meant for it, and records
 * the newest instance in the shared current field.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.utils.Disposable;

public final class AudioSink implements Disposable {
    public static boolean audioActive;
    public static AudioSink current;
    public final AudioDevice device;
    public final short[] samples;

    public AudioSink(short[] pcmSamples) {
        current = this;
        // newAudioDevice(8000, true) opens a mono output at 8000 samples per second.
        this.device = Gdx.audio.newAudioDevice(8000, true);
        this.samples = pcmSamples;
    }

    @Override
    public final void dispose() {
        try {
            // On iOS disposal does nothing, so the device stays open and audioActive keeps its
            // value; any exception while disposing is swallowed.
            if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                audioActive = false;
                if (this.device != null) {
                    this.device.dispose();
                }
            }
        } catch (Exception e) {
        }
    }
}
