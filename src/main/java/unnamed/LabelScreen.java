/*
 * Modal dialog that shows wrapped reminder text with a confirm button, and starts closing when it
 * receives a message of type 100.
 */
package unnamed;

import android.graphics.Color;

public final class LabelScreen extends BaseWidget {

	public final String[] mLabels;

	public LabelScreen(String label, BaseScreen screen) {
		mode = 1;
		this.screenManager = screen;
		positionAt(230, 150);
		// Wraps the text into lines at most 200 wide in the small font; the line count drives the
		// vertical centring in drawContent.
		mLabels = TextRenderer.wrapLines(200, label, TextRenderer.smallFont);
		addLeftButton(-7, UiStrings.confirmLabel);
	}

	@Override
	public final void onEvent(int id, Object data, Event2 event) {
	}

	@Override
	public final void applyAnimationFrame(Message2 message, int x, int y) {
		super.applyAnimationFrame(message, x, y);
		switch (message.type) {
			case 100:
				beginClose();
		}
	}

	@Override
	public final void onUpdate() {
	}

	@Override
	public final void drawContent(Canvas2 canvas) {
		drawFrame(canvas, x, y, width, height, UiStrings.reminderLabel, (byte) 2, false);

		for (int i = 0; i < mLabels.length; ++i) {
			// Centres the block around height / 2 + 20 at 12 per line; three lines get offsets
			// -18, -6 and 6.
			TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, mLabels[i],
					14, height / 2 + 20
					+ (i * 12 - mLabels.length * 6),
					0, Color.WHITE, Color.BLACK);
		}

	}
}
