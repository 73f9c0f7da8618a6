/*
 * Shows a loading bar whose panel's progress runs up to 200 and, once full, switches to the login
 * screen. onUpdate advances the panel, tracks the whole percentage and the server time it last
 * changed, and sets accelerated when progress stalls; drawContent animates the panel's maxValue as
 * a spinning icon and prints the percentage.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

public final class LoadingScene extends BaseScreen3 {
    /**
     * When set, the next finish skips the login or logout step once and clears the flag.
     */
    public static boolean skipNextLoad;
    public boolean finished;
    public final RotatingTipPanel progressBar;
    public int lastPercent;
    public long lastChangeTime;

    public LoadingScene(BaseScreen baseScreen) {
        this.screenManager = baseScreen;
        // Width is snapped down to steps of 14
        setSize((GameConfig2.getInstance().screenWidth - 240) / 14 * 14 + 192, 26);
        // With screenWidth 800 the width is (560 / 14) * 14 + 192 = 752, so x is 400 - 376 = 24; y
        // sits 30 above screenMode.
        setPosition((GameConfig2.getInstance().screenWidth / 2) - (this.width / 2), GameConfig2.getInstance().screenMode - 30);
        this.progressBar = new RotatingTipPanel(baseScreen);
        this.progressBar.setSize(this.width, this.height);
        this.progressBar.maxProgress = 200;
        // Integer percent of maxProgress 200, so progress 51 gives 25.
        this.lastPercent = (this.progressBar.progress * 100) / 200;
        this.lastChangeTime = AppUtils.serverTimeMillis();
    }

    @Override
    public final Vector getFrames() {
        return new Vector();
    }

    @Override
    public final void onEvent(int i, Object obj, Event2 event2) {
    }

    @Override
    public final void applyAnimationFrame(Message2 message2, int i, int i2) {
        super.applyAnimationFrame(message2, i, i2);
    }

    @Override
    public final void onUpdate() {
        this.progressBar.onUpdate();
        // finished is only set in the other branch, so the switch happens on the call after
        // progress reaches maxProgress.
        if (this.finished) {
            GameConfig2.hasCheckedUpdate = true;
            GameConfig2.getInstance().screen = LoginScreen.showLoginScreen();
            if (skipNextLoad) {
                skipNextLoad = false;
            } else if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                if (GameMain.getInstance().accountId != null) {
                    GameMain.getInstance();
                    GameMain.logout();
                    GameMain.getInstance().accountId = null;
                } else {
                    GameMain.getInstance().login();
                }
            }
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                SoundManager soundManager = SoundManager.getInstance();
                // flag 0 is the sound and flag 1 the music, as the options show and keep them
                soundManager.setSoundEnabled(GameConfig.getInstance().getFlag(0));
                soundManager.setMusicEnabled(GameConfig.getInstance().getFlag(1));
            }
        } else {
            RotatingTipPanel rotatingTipPanel = this.progressBar;
            if (rotatingTipPanel.progress >= rotatingTipPanel.maxProgress) {
                this.finished = true;
            }
            // Integer division means only whole-percent changes reset the stall timer, e.g.
            // progress 101 and 100 both give 50.
            if ((this.progressBar.progress * 100) / this.progressBar.maxProgress != this.lastPercent) {
                this.lastPercent = (this.progressBar.progress * 100) / this.progressBar.maxProgress;
                this.lastChangeTime = AppUtils.serverTimeMillis();
            }
            // Progress stuck strictly between 0 and 100 percent for over 60 seconds of server time
            // turns on the panel's accelerated flag.
            if (this.lastPercent > 0 && this.lastPercent < 100 && AppUtils.serverTimeMillis() - this.lastChangeTime > 60000L) {
                this.progressBar.accelerated = true;
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas2) {
        RotatingTipPanel rotatingTipPanel = this.progressBar;
        GameConfig2 config = GameConfig2.instance;
        // Below 40, maxValue grows by 4 and nothing is drawn that frame; from 0 it reaches 40 in
        // 10 frames.
        if (rotatingTipPanel.maxValue < 40) {
            rotatingTipPanel.maxValue += 4;
            return;
        }
        if (!rotatingTipPanel.visible) {
            rotatingTipPanel.maxValue += 8;
            // The equality tests rely on exact steps: from 40, forty steps of 8 reach 360, and
            // twenty steps of 16 bring it back to 40.
            if (rotatingTipPanel.maxValue == 360) {
                rotatingTipPanel.visible = true;
            }
        } else {
            rotatingTipPanel.maxValue -= 16;
            if (rotatingTipPanel.maxValue == 40) {
                rotatingTipPanel.visible = false;
            }
        }
        canvas2.save();
        canvas2.setAlpha(70);
        canvas2.setColor(0);
        canvas2.clipRect(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
        canvas2.smoothing = true;
        IconRenderer.drawIcon(canvas2, 459, rotatingTipPanel.maxValue, GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode / 2, 3);
        canvas2.smoothing = false;
        TextRenderer.drawDefault(canvas2, LabelStrings.completeLabel, GameConfig2.getInstance().screenWidth / 2, (GameConfig2.getInstance().screenMode / 2) - 5, 2, -48128);
        // The percentage sits 5 below screen centre and the label 5 above it.
        TextRenderer.drawDefault(canvas2, ((rotatingTipPanel.progress * 100) / rotatingTipPanel.maxProgress) + "%", GameConfig2.getInstance().screenWidth / 2, (GameConfig2.getInstance().screenMode / 2) + 5, 2, -48128);
        canvas2.alpha = 1.0f;
    }
}
