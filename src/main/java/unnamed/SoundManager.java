/*
 * Plays effects and background music from one lazily made instance, whose switches come from
 * GameConfig on first use. Effects go through playSound and playLoop, both skipped while muted;
 * music loops through playBgm only while musicOn holds. The setters write their flag back to
 * GameConfig before acting, so a choice outlasts a restart, and setPlaying together with update
 * keeps the music in step with whether the game runs. One looping effect at a time is tracked in
 * loopSound and loopId.
 */
package unnamed;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Hashtable;

/**
 * Sound effects by id and the background music, switched by the options (GameConfig flag 1 music,
 * flag 0 sound, as OptionsScreen and OptionsScreen2 show them); a switch is kept in the config, and a
 * new start begins from it. The sound files and their names are not in the tree: sounds and music stay
 * empty until a loader fills them, so the named cues (click, open, close, ...) have no id to play yet.
 */
public final class SoundManager {
    public static SoundManager instance;
    // True while effects are off; callers test it before playSound.
    public boolean muted;
    public boolean musicOn = true;
    public boolean effectsOn = true;
    public boolean playing;
    // sound id -> Sound
    public final Hashtable sounds = new Hashtable();
    public Music music;
    /**
     * -1 while no loop runs; stopLoop puts it back.
     */
    public long loopId = -1;
    public Sound loopSound;

    public static SoundManager getInstance() {
        if (instance == null) {
            // Not synchronized, and the first caller also reads GameConfig, so the config must be
            // usable before the first call.
            instance = new SoundManager();
        }
        return instance;
    }

    private SoundManager() {
        this.musicOn = GameConfig.getInstance().getFlag(1);
        this.effectsOn = GameConfig.getInstance().getFlag(0);
        this.muted = !this.effectsOn;
    }

    public final void playSound(int id) {
        if (this.muted) return;
        // The Hashtable lookup boxes id to Integer; an id never loaded gives null and plays
        // nothing.
        Sound sound = (Sound) this.sounds.get(id);
        if (sound != null) {
            sound.play();
        }
    }

    /** Like playSound, for event kinds; loop repeats it until stopLoop. */
    public final void playEvent(short kind, boolean loop) {
        if (loop) {
            playLoop(kind);
        } else {
            // kind widens to int before boxing, so it finds the same Integer keys as any other id.
            playSound(kind);
        }
    }

    public final void playLoop(int id) {
        // Ends any earlier loop first, so at most one runs, even when the new call is muted.
        stopLoop();
        if (this.muted) return;
        Sound sound = (Sound) this.sounds.get(id);
        if (sound != null) {
            this.loopSound = sound;
            // Sound.loop returns the instance id that stop(long) needs to end just this one.
            this.loopId = sound.loop();
        }
    }

    public final void stopLoop() {
        if (this.loopSound != null) {
            this.loopSound.stop(this.loopId);
            this.loopSound = null;
            this.loopId = -1;
        }
    }

    public final void stopSound() {
        stopLoop();
        for (Object sound : this.sounds.values()) {
            ((Sound) sound).stop();
        }
    }

    public final void stopAll() {
        stopSound();
        stopMusic();
    }

    public final void playBgm() {
        // The isPlaying check keeps repeated calls, such as update's, from restarting the track.
        if (this.music != null && this.musicOn && !this.music.isPlaying()) {
            this.music.setLooping(true);
            this.music.play();
        }
    }

    public final void stopMusic() {
        if (this.music != null) {
            this.music.stop();
        }
    }

    /**
     * While playing is false, update leaves the music stopped even when musicOn is set.
     */
    public final void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            playBgm();
        } else {
            stopMusic();
        }
    }

    public final void setMusicEnabled(boolean on) {
        this.musicOn = on;
        GameConfig.getInstance().setFlag(1, on);
        if (on) {
            playBgm();
        } else {
            stopMusic();
        }
    }

    public final void setSoundEnabled(boolean on) {
        this.effectsOn = on;
        GameConfig.getInstance().setFlag(0, on);
        // muted mirrors effectsOn here as in the constructor; turning effects on starts nothing.
        this.muted = !on;
        if (!on) {
            stopSound();
        }
    }

    public final void setEffectsEnabled(boolean on) {
        // setVibrateEnabled also lands on setSoundEnabled, while setEnabled goes to the music
        // switch.
        setSoundEnabled(on);
    }

    // The chat settings' two switches (ChannelSettingsScreen 11 and 13) are the music and the sound: they
    // write flags 1 and 0 and have OptionsScreen2 show them again.
    public final void setEnabled(boolean on) {
        setMusicEnabled(on);
    }

    public final void setVibrateEnabled(boolean on) {
        setSoundEnabled(on);
    }

    // Named cues without a known sound id (see the class comment).
    public final void playClick() {
    }

    public final void playOpenSound() {
    }

    public final void playCloseSound() {
    }

    public final void playHighlightSound() {
    }

    public final void playSpin() {
    }

    public final void playCountdown() {
    }

    public final void stopCountdown() {
    }

    public final void showWarning() {
    }

    public final void playLoop() {
    }

    public final void start() {
        playBgm();
    }

    public final void restart() {
        // Stopping first lets playBgm's isPlaying check pass, so the track starts over.
        stopMusic();
        playBgm();
    }

    public final void stop() {
        stopAll();
    }

    public final void refresh() {
        // Reapplies both stored flags, which writes them back unchanged and starts or stops sound
        // to match.
        setMusicEnabled(GameConfig.getInstance().getFlag(1));
        setSoundEnabled(GameConfig.getInstance().getFlag(0));
    }

    public final void update() {
        if (this.musicOn && this.playing) {
            playBgm();
        }
    }

    public final void flush() {
        // Stops effects only; the music keeps playing.
        stopSound();
    }
}
