/*
 * Drives the voice button through the world screen's touch handlers, first with the headless
 * Gdx.audio, then with a Proxy standing in for Gdx.audio. The Proxy returns Microphone for
 * recorders and a device that keeps its written samples in played. It forwards every other call to
 * the saved original. The clip recorded while the button is held must reach the server, and Vinh
 * must see message 92. A clip stored under Vinh's name must then be played back here unchanged.
 * The steps depend on order: the microphone-less press comes before the proxy is installed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

// Voice: holding the chat window's voice button down records through libGDX's AudioRecorder. The
// headless backend has no microphone (its stand-in recorder), and the window says so. Then a recorder
// that the test hands in as the machine's: on release the clip goes up the side channel to the stand-in
// and the other player is told (92). The other player's clip comes here as a chat line and is fetched
// and played sample for sample.
public class VoiceTest {
    /**
     * The last array the proxy device was given through writeSamples; null until a clip is played.
     */
    static short[] played;

    @Test
    public void recordsSendsAndPlaysVoiceClips() throws Exception {
        HeadlessGame.boot();
        HeadlessGame.enterWorld("vo", "Vona");
        PartyTest.Peer vinh = new PartyTest.Peer("Vinh");
        PartyScreen screen = (PartyScreen) PartyTest.openFromMenu(9);
        HeadlessGame.onGameThread(() -> {
            // Selects the state numbered by the tab count, where the voice button sits.
            screen.onStateChanged(screen.getTabCount());
            return null;
        });
        press(screen, true);
        HeadlessGame.waitFor(() -> Strings.noMicrophoneLabel.equals(screen.screenManager.messageText));
        press(screen, false);

        // The headless Audio is kept so that calls other than the two replaced ones still go to
        // it.
        Audio none = Gdx.audio;
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] {Audio.class}, (proxy, method, args) -> {
            if (method.getName().equals("newAudioRecorder")) {
                return new Microphone();
            }
            return method.getName().equals("newAudioDevice") ? Proxy.newProxyInstance(AudioDevice.class.getClassLoader(), new Class[] {AudioDevice.class}, (device, call, data) -> {
                if (call.getName().equals("writeSamples") && data[0] instanceof short[]) {
                    played = (short[]) data[0];
                }
                // Every device call answers its type's default value, so void and numeric calls
                // both return without error.
                return HeadlessGame.defaultValue(call.getReturnType());
            }) : method.invoke(none, args);
        });
        press(screen, true);
        HeadlessGame.waitFor(() -> AudioSink2.getInstance().recording);
        // The path is read once recording has started, before the release sends the clip.
        String clip = AudioSink2.pendingPath;
        // At 20 ms a read, 200 ms gives about ten reads of the steady tone before release.
        Thread.sleep(200L);
        press(screen, false);
        HeadlessGame.waitFor(() -> vinh.received.contains(92));
        byte[] uploaded = AppUtils.fetchFromServer(clip);
        // At least 8000 bytes, the size of 4000 16-bit samples, so one full read reached the
        // upload, and its first two bytes match.
        assertTrue(uploaded.length >= 8000 && uploaded[0] == 44 && uploaded[1] == 1);

        // Vinh was made after this player: the next character id names his clip
        assertTrue(AppUtils.sendToServer((Creature.getActiveCreature().id + 1) + "_1", new byte[] {1, 0, 2, 0, -3, -1}));
        vinh.send(-123, (byte) -29, (byte) 0);
        HeadlessGame.waitFor(() -> played != null);
        assertArrayEquals(new short[] {1, 2, -3}, played);
        assertEquals("Vinh: " + Strings.voiceClipLabel, Connection.logs[0].messages.lastElement());
        assertNull(HeadlessGame.frameFailure);
    }

    // a machine's microphone: a steady tone, 4000 samples in 20 ms
    static final class Microphone implements AudioRecorder {
        @Override
        public void read(short[] samples, int offset, int count) {
            // Every requested sample is 300, and each read takes 20 ms.
            Arrays.fill(samples, offset, offset + count, (short) 300);
            AppUtils.sleepQuietly(20L);
        }

        @Override
        public void dispose() {
        }
    }

    // a press on the voice button, or its release (a tap on it), through the world screen's touch handlers
    static void press(PlayerSetupScreen screen, boolean down) throws Exception {
        HeadlessGame.onGameThread(() -> {
            Message2 area = screen.voiceButton.frameState.frames[0];
            // One pixel inside the frame's top-left corner, measured from the button's own origin.
            int x = BaseScreen.frameOriginX(screen.voiceButton) + area.left + 1;
            int y = BaseScreen.frameOriginY(screen.voiceButton) + area.top + 1;
            if (down) {
                GameConfig2.getInstance().screen.onTouchDown(x, y);
            } else {
                GameConfig2.getInstance().screen.onTouchUp(x, y);
            }
            return null;
        });
    }
}
