/*
 * Base for windows that hold items in pendingCells and pendingSlot, with mode 1 by default.
 * onReset stops the music for a fixed set of screen types when the screen is not busy. It also
 * sends request 92 when the current entry has type 43 and the client's counters match the screen's
 * type. onDestroy sends packet 35 with the int 4 while input slot 24 is pressed. drawShadow moves
 * the config's soundManager object next to the main button.
 */
package unnamed;

import java.util.Random;

public abstract class BaseWidget extends BaseScreen3 {
	// 1 for a window; popups set 2, the account list 0
	public int mode;
	// items placed into this window's input cells and its extra slot (ItemActionHandler moves them
	// in and out; BaseScreen7.onReset puts them back)
	public Item[] pendingCells;
	public Item[] pendingSlot;

	public BaseWidget() {
		this.mode = 1;
	}

	public void onReset() {
		// A busy screen skips the whole reset, so its music keeps playing and no request is sent.
		if ((this instanceof BaseScreen7 || this instanceof PlayerSetupScreen || this instanceof OptionsScreen2 || this instanceof ClanScreen
				|| this instanceof Phantom
				|| this instanceof StageSelectScreen || this instanceof GameScreen || this instanceof ScheduleScreen || this instanceof OptionMenu)
				&& !this.busy) {
			SoundManager.getInstance().stopMusic();
			try {
				GameClient client = GameClient.getInstance();
				ValueHolder entry = client.getCurrentEntry();
				// For example, with actionCount2 at 5, itemCount 0 matches ScheduleScreen or
				// InfoScreen and itemCount 3 matches GameMessageHandler.
				if (entry != null && entry.type == 43 && (client.actionCount2 == 1 && this instanceof GameMessageHandler
						|| client.actionCount2 == 3 && client.itemCount == 0 && this instanceof OptionsScreen2
						|| client.actionCount2 == 5
								&& (client.itemCount == 0 && (this instanceof ScheduleScreen || this instanceof InfoScreen)
										|| client.itemCount == 3 && this instanceof GameMessageHandler))) {
					GameClient.sendRequest(92);
				}
			} catch (Exception e) {
			}
		}

	}

	// the array the item was taken from; item.nextId indexes it
	public Item[] cellsFor(final Item item) {
		// The argument is ignored, and the active creature's effects array is always returned.
		return Creature.getActiveCreature().effects;
	}

	public final void drawWindowBackground(Canvas2 canvas) {
		this.drawFrameVariant(canvas, 0, 0, this.width, this.height, 61, 22, 23, 1);
	}

	public final void drawShadow() {
		if (this.mainButton != null) {
			Cooldown sounds = GameConfig2.getInstance().soundManager;
			// The point lies 5 pixels right and down from the button's absolute position: window x
			// 100 plus button x 20 gives 125.
			int shadowX = this.x + this.mainButton.x + 5;
			int shadowY = this.y + this.mainButton.y + 5;
			sounds.moveTo(shadowX, shadowY);
		}

	}

	public final void onDestroy() {
		if (this.inputState.pressed[24]) {
			try {
				Packet packet = new Packet((byte) 35);
				packet.writeHeaderInt(4);
				packet.send();
			} catch (Exception e) {
				Random random = AppUtils.random;
			}
		}

	}
}
