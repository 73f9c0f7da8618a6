/*
 * Checks the persistence of the sound options and the confirmation prompts that guard them. Music
 * is turned off through the options screen. A restart is then simulated by discarding the
 * GameConfig and SoundManager singletons, so that both are rebuilt from stored preferences. The
 * login menu's sound entry and the quality option each change state only when their PromptDialog
 * is confirmed with 2001; askQuality opens the quality prompt used for both the cancel and the
 * confirm cases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// music switched off in the options (LoginScreen 1007 → OptionsScreen) stays off after a restart,
// while the sound stays on; the login menu's "turn the sound on" (entry 1), once confirmed (2001), turns
// both on again. A new quality is asked first: a cancel (2007) keeps the stored one, a confirm (2001)
// stores it.
public class SoundOptionsTest {
    @Test
    public void keepsMusicOffAcrossARestartAndTurnsTheSoundOnFromTheMenu() throws Exception {
        HeadlessGame.boot();
        LoginScreen login = (LoginScreen) GameConfig2.getInstance().screen;
        OptionsScreen options = OptionsTest.openOptions(login);
        assertTrue(options.musicToggle.checked && options.soundToggle.checked);
        HeadlessGame.onGameThread(() -> {
            // The toggle's own handler receives 1001; the SoundManager flag changes within that
            // call, so it is asserted without waiting.
            options.musicToggle.applyAnimationFrame(new Message2(1001, 0, 0, 0, 0, null, options), 0, 0);
            return null;
        });
        assertFalse(SoundManager.getInstance().musicOn);

        // Both singletons must be cleared: keeping either would carry the in-memory state over and
        // hide what was actually stored.
        GameConfig.instance = null; // the restart: config and sound start again from arr_config
        SoundManager.instance = null;
        OptionsScreen restarted = OptionsTest.openOptions(login);
        // After the restart the music is still off, while the sound, never touched, stays on.
        assertTrue(!restarted.musicToggle.checked && restarted.soundToggle.checked);
        assertTrue(!SoundManager.getInstance().musicOn && !SoundManager.getInstance().muted);

        SystemMenuTest.runEntry(login, 1);
        HeadlessGame.waitFor(() -> login.rootContainer instanceof PromptDialog);
        StagesTest.press(login.rootContainer, 2001);
        // Only the confirm changes anything; afterwards music is on and config flag 1 is set.
        assertTrue(SoundManager.getInstance().musicOn && GameConfig.getInstance().getFlag(1));

        askQuality(restarted, 1);
        StagesTest.press(login.rootContainer, 2007);
        // A cancel with 2007 puts the option back at index 0, even though askQuality had set it to
        // 1.
        assertEquals(0, restarted.qualityOption.selectedIndex);
        askQuality(restarted, 1);
        StagesTest.press(login.rootContainer, 2001);
        // Byte 20 of the config is where the confirmed quality, 1, is stored.
        assertEquals(1, GameConfig.getInstance().getByte(20));
        assertNull(HeadlessGame.frameFailure);
    }

    // the quality option changed (1006): its prompt opens over the screen
    static void askQuality(OptionsScreen options, int quality) throws Exception {
        // The index is set before 1006 fires, because the handler reads it to build its prompt;
        // the wait looks on whichever screen is current.
        HeadlessGame.onGameThread(() -> {
            options.qualityOption.selectedIndex = quality;
            options.onEvent(1006, null, null);
            return null;
        });
        HeadlessGame.waitFor(() -> GameConfig2.getInstance().screen.rootContainer instanceof PromptDialog);
    }
}
