/*
 * A small prompt sized 240 by 170 with two options, 101 and 102. Option 101 closes the prompt,
 * sends packet 48 unless the client is in its special state, and turns cheats off. Option 102
 * opens a confirm dialog, and its answer 2003 turns cheats off. Outside the special state, that
 * answer also sends packet 49 and copies the saved-game flag to the active creature. drawContent
 * greets the chat name, or shows a fallback text when the name is empty.
 */
package unnamed;

public final class PromptScreen extends BaseWidget {
	public static PromptScreen instance;

	public PromptScreen(GameClient scr) {
		this.screenManager = scr;
		// The static field points to the most recently built prompt.
		instance = this;
		this.positionAt(240, 170);
		// Both options share the same x, with option 101 at y 100 and option 102 at y 130.
		this.addChild(this.addOption(this.width / 2 - 37, 100, 101, 7, LocalizedStrings.buttonLabels[1], this));
		this.addChild(this.addOption(this.width / 2 - 37, 130, 102, 7, LocalizedStrings.buttonLabels[2], this));
	}

	public final void onEvent(int i, Object value, Event2 source) {
	}

	public final void applyAnimationFrame(Message2 widget, int x, int y) {
		super.applyAnimationFrame(widget, x, y);
		switch (widget.type) {
			case 100 :
				this.beginClose();
				break;
			case 101 :
				this.beginClose();
				if (!GameClient.getInstance().isSpecialState()) {
					new Packet((byte) 48).send();
				}

				OptionsScreen2.getInstance().setCheats(false);
				break;
			case 102 :
				GameConfig2.getInstance().screen.showDialog(LocalizedStrings.confirmText, 2003, this);
				break;
			// This case does not close the prompt.
			case 2003 :
				OptionsScreen2.getInstance().setCheats(false);
				if (!GameClient.getInstance().isSpecialState()) {
					new Packet((byte) 49).send();
					Creature.getActiveCreature().hasBuff = OptionsScreen2.getInstance().hasSavedGame();
				}
		}

	}

	public final void onUpdate() {
	}

	public final void drawContent(Canvas2 canvas) {
		this.drawFrame(canvas, this.x, this.y, this.width, this.height, LocalizedStrings.reminderLabel, (byte) 2, false);
		String text;
		// An empty chatInput switches to the fallback text without a name.
		if (GameClient.chatInput.length() > 0) {
			text = LocalizedStrings.greetingPrefix + GameClient.chatInput + LocalizedStrings.greetingSuffix;
			TextRenderer.drawFontText(TextRenderer.smallFont, canvas, text, this.width / 2, 55, 2, -2560, -16777216);
		} else {
			text = LocalizedStrings.promptNoName;
			TextRenderer.drawFontText(TextRenderer.smallFont, canvas, text, this.width / 2, 55, 2, -2560, -16777216);
		}

		TextRenderer.drawFontText(TextRenderer.smallFont, canvas, LocalizedStrings.promptHint, this.width / 2, 68, 2, -2560, -16777216);
	}
}
