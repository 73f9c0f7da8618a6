/*
 * Panel sized from the screen width and placed 35 pixels above the bottom, holding a rotating tip
 * index and a progress value. The constructor picks a random starting tip and calls rotateTip,
 * which advances the index at most once every 3 seconds and wraps to 0. onUpdate adds one to
 * progress only below half of maxProgress, adds a tenth of maxProgress per update while
 * accelerated, and caps progress at maxProgress. Once progress reaches maxProgress, onUpdate
 * clears GameClient's tipPanel.
 */
package unnamed;

import java.util.Vector;

public final class RotatingTipPanel extends BaseScreen3 {
	public int maxProgress;
	public int progress;
	public boolean visible;
	public int tipIndex;
	public boolean accelerated;
	public int maxValue;
	public long lastTipTime;
	
	public RotatingTipPanel(final BaseScreen screenManager) {
		this.screenManager = screenManager;
		// Rounds down to whole 14-pixel steps; e.g. width 800 gives 560 + 192 = 752.
		this.setSize((GameConfig2.getInstance().screenWidth - 240) / 14 * 14 + 192, 26);
		this.setPosition(GameConfig2.getInstance().screenWidth / 2 - this.width / 2, GameConfig2.getInstance().screenMode - 35);
		this.progress = 0;
		this.maxProgress = 120;
		this.tipIndex = AppUtils.randomInt(Strings.tips.length);
		this.rotateTip();
	}
	
	@Override
	public final Vector getFrames() {
		return new Vector();
	}
	
	public final void rotateTip() {
		if (System.currentTimeMillis() - this.lastTipTime > 3000L) {
			this.lastTipTime = System.currentTimeMillis();
			if (++this.tipIndex > Strings.tips.length - 1) {
				this.tipIndex = 0;
			}
			final String tip = Strings.tips[this.tipIndex];
		}
	}
	
	public final void incrementProgress() {
		// Caps at 99 percent of maxProgress; e.g. 120 gives 118.
		if (++this.progress > this.maxProgress * 99 / 100) {
			this.progress = this.maxProgress * 99 / 100;
		}
	}
	
	@Override
	public final void onEvent(final int n, final Object o, final Event2 event3) {
	}
	
	@Override
	public final void applyAnimationFrame(final Message2 message2, final int n, final int n2) {
		super.applyAnimationFrame(message2, n, n2);
	}
	
	@Override
	public final void onUpdate() {
		this.rotateTip();
		if (this.progress < this.maxProgress / 2) {
			++this.progress;
		}
		if (this.progress >= this.maxProgress) {
			if (this.screenManager instanceof GameClient) {
				((GameClient)this.screenManager).tipPanel = null;
			}
			return;
		}
		if (this.accelerated) {
			this.progress += this.maxProgress / 10;
		}
		if (this.progress > this.maxProgress) {
			this.progress = this.maxProgress;
		}
	}
	
	@Override
	public final void drawContent(final Canvas2 canvas) {
		canvas.save();
		final ImageBuffer activeMenu = GameClient.activeMenu;
		if (activeMenu != null) {
			canvas.drawScaledImage(activeMenu, 0, 0, activeMenu.width, activeMenu.height, 0, 0.0F, 0.0F, GameConfig2.getInstance().screenWidth * GameConfig2.getInstance().lastLevel, GameConfig2.getInstance().screenMode * GameConfig2.getInstance().lastLevel, 0);
		}
	}
}
