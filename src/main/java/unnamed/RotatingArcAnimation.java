/*
 * Loading overlay that starts drawing once more than 2500 ms of server time have passed since
 * lastUpdateTime. It dims the screen and draws a rotating icon with an animated label at the
 * centre. After more than 15000 ms, onUpdate calls ScreenStack.onIdleTimeout.
 */
package unnamed;

import java.util.Vector;

public final class RotatingArcAnimation extends BaseScreen3 {
	public static Packet spinnerTexture;
	public long lastUpdateTime;
	public int sweepAngle;
	public boolean sweepReversing;

	@Override
	public final Vector getFrames() {
		return new Vector();
	}

	@Override
	public final void onEvent(int evt, Object param, Event2 ev) {
	}

	@Override
	public final void onUpdate() {
		if(AppUtils.serverTimeMillis() - lastUpdateTime > 15000L)
			ScreenStack.onIdleTimeout();
	}

	@Override
	public final void drawContent(Canvas2 g) {
		if(AppUtils.serverTimeMillis() - lastUpdateTime > 2500L) {
			// The equality checks stop only on exact hits; starting from 40, forty steps of 8
			// reach 360 and twenty steps of 16 return to 40.
			if(!sweepReversing) {
				sweepAngle += 8;
				if(sweepAngle == 360)
					sweepReversing = true;
			} else {
				sweepAngle -= 16;
				if(sweepAngle == 40)
					sweepReversing = false;
			}
			g.reset();
			g.setAlpha(70);
			g.setColor(0);
			g.fillRect(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
			g.smoothing = true;
			IconRenderer.drawIcon(g, 459, sweepAngle, GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode / 2, 3);
			g.smoothing = false;
			TextRenderer.drawAnimated(TextRenderer.titleFont, g, UiStrings.loadingLabel, GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode / 2, 2, -48128, 2, 1, 2, 1, 0);
			g.alpha = 1.0F;
		}
	}
}
