/*
 * Window panel that draws the session time in seconds, a fixed 1% reward line and a bonus label.
 * Its one frame covers the whole panel.
 */
package unnamed;

import java.util.Vector;

public final class StatusPanel extends BaseWidget {
	public int elapsedSeconds;
	public StatusLabel sessionSource;

	@Override
	public final Vector getFrames() {
		Vector vector = super.getFrames();
		// This frame spans the full width and height, so applyAnimationFrame receives its events.
		vector.addElement(new Message2(0, 0, 0, width, height, preview, this));
		return vector;
	}

	@Override
	public final void onEvent(int evt, Object param, Event2 ev) {
	}

	@Override
	public final void applyAnimationFrame(Message2 clickevt, int x, int y) {
		super.applyAnimationFrame(clickevt, x, y);
		try {
			// Type 100 sends a packet carrying the sessionSource value. A failure while building
			// or sending shows the send error text, and the outer catch swallows anything else.
			if(clickevt.type == 100)
				try {
					Packet reply = Packet.createTypeA((byte) -94);
					reply.writeInt2(sessionSource.getIntValue());
					reply.send();
				} catch(Exception _ex) {
					GameConfig2.getInstance().screen.showMessage(-1, UiStrings.sendErrorText);
				}
		} catch(Exception _ex) {
		}
	}

	@Override
	public final void onUpdate() {
	}

	@Override
	public final void drawContent(Canvas2 g) {
		drawWindowBackground(g);
		TextRenderer drawFont = TextRenderer.smallFont;
		TextRenderer.drawFontText(drawFont, g, UiStrings.sessionTitle, 90, 20, 1, -1, -16777216);
		TextRenderer.drawFontText(drawFont, g, AppUtils.formatIntThousands(elapsedSeconds) + UiStrings.secondsUnit, 95, 20, 0, -1, -16777216);
		TextRenderer.drawFontText(drawFont, g, UiStrings.rewardLabel, 90, 38, 1, -1, -16777216);
		TextRenderer.drawFontText(drawFont, g, "1%", 95, 38, 0, -3089954, -16777216);
		Renderer.drawStatusIcon(g, 95, 38, "1%", (byte) 0);
		TextRenderer.drawFontText(drawFont, g, UiStrings.bonusLabel, 90, 60, 1, -1, -16777216);
	}
}
