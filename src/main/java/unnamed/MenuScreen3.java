/*
 * Choice menu widget driven by an OrbitRing panel that must be assigned, together with options and
 * title, before the first update. When the ring first reports it is ready, onUpdate builds one
 * button per option and a title frame, once. Every update also scans the current game client's
 * spawners and particles, mapping certain type ids to a choice value from 1 to 4. That value picks
 * the ring's colour mode and the packet type. Clicking a button records its index and marks the
 * ring finished. Once the ring is inactive, a packet carrying that index is sent and the menu
 * closes.
 */
package unnamed;

import java.util.Vector;

public final class MenuScreen3 extends BaseWidget {
	public NinePatchFrame window;
	public OrbitRing panel;
	public boolean built;
	/**
	 * Clicked option index, taken as the message id minus 100; it stays 0 if nothing was clicked.
	 */
	public int selectedIndex5;
	public String title;
	public String[] options;
	public Button2[] buttons;
	/**
	 * Title frame height: 12 px per wrapped title line plus 18, with a minimum of 40.
	 */
	public int height;
	public Vector lines;
	/**
	 * Choice value from 0 to 4, set from scene entity types; it selects the packet type and the
	 * ring colour.
	 */
	public int choice;

	public MenuScreen3() {
	}

	@Override
	public final void onReset() {
		super.onReset();
	}

	@Override
	public final void onEvent(final int type, final Object data, final Event2 eventPacket) {
	}

	/**
	 * Does nothing while another menu is active. Only ids 100 to 107 count, matching the i + 100
	 * ids given to the buttons, so id 103 selects option 3.
	 */
	@Override
	public final void applyAnimationFrame(final Message2 message, final int x, final int y) {
		super.applyAnimationFrame(message, x, y);
		if (super.activeMenu != null) {
			return;
		}
		final int id = message.type;
		if (id >= 100 && id < 108) {
			this.selectedIndex5 = id - 100;
			super.moveWithScroll(3, super.x, GameConfig2.getInstance().screenMode + 20 + this.height + 5);
			this.panel.finished = true;
			final SoundManager soundManager = SoundManager.getInstance();
			if (!soundManager.muted) {
				soundManager.playSound(69);
			}
		}
	}

	@Override
	public final Vector getFrames() {
		final Vector<Button2> list = new Vector<Button2>();
		GameConfig2.getInstance().soundManager.shrink();
		return list;
	}

	@Override
	public final void onUpdate() {
		final OrbitRing ring = this.panel;
		ring.advanceFrame();
		// The built flag makes the layout run only once, on the first update where the ring is
		// ready.
		if (ring.isReadyToExplode() && !this.built) {
			this.built = true;
			final int screenWidth = GameConfig2.getInstance().screenWidth;
			final float rowHeight = 48;
			AppUtils.notifyRenderer(rowHeight);
			super.positionAt(screenWidth, (int) rowHeight);
			super.slideIn(3, super.x, GameConfig2.getInstance().screenMode - super.height, 10);
			final String[] options = this.options;
			this.buttons = new Button2[options.length];
			for (int i = 0; i < options.length; ++i) {
				final TextRenderer smallFont = TextRenderer.smallFont;
				final String s = options[i];
				// Each option is wrapped to width 60, then its lines are rejoined with newlines
				// and no trailing newline.
				final Vector wrapToLines = smallFont.getSlot().wrapText(60, s);
				final int size = wrapToLines.size();
				final String[] array = new String[size];
				for (int j = 0; j < size; ++j) {
					array[j] = (String) wrapToLines.get(j);
				}
				String label = "";
				for (int j = 0; j < size; ++j) {
					label = TextUtil.builder(label).append(array[j]).toString();
					if (j < size - 1) {
						label = StringUtil.concatWith(label, "\n");
					}
				}
				this.buttons[i] = this.addOption(0, 11, i + 100, -36, label, this);
			}
			final int centerX = GameConfig2.getInstance().screenWidth / 2;
			final int halfRowWidth = this.buttons.length * 70 / 2;
			int startX;
			// Up to five buttons form a single centred row spaced 70 px apart. For example, 4
			// buttons on a 480-wide screen give startX = 240 - 140 = 100. With more buttons,
			// startX is the centre minus 140, so four buttons fit per row.
			if (this.buttons.length <= 5) {
				startX = GameConfig2.getInstance().screenWidth / 2 - this.buttons.length * 70 / 2;
			} else {
				startX = GameConfig2.getInstance().screenWidth / 2 - 140;
			}
			for (int i = 0; i < this.buttons.length; ++i) {
				final Button2 button;
				final int buttonX;
				final int buttonY;
				if (this.buttons.length <= 5) {
					button = this.buttons[i];
					buttonX = 70 * i + startX;
					final int half = super.height / 2;
					final float offset = 13;
					AppUtils.notifyRenderer(offset);
					buttonY = half - (int) offset;
				} else {
					// In two-row mode every button is 17 px tall. The first four sit 22 px above
					// the middle, and the rest sit at the middle.
					final Button2 resized = this.buttons[i];
					resized.setSize(resized.width, 17);
					if (i >= 4) {
						// buttons past the fourth start a second row
						button = this.buttons[i];
						buttonX = (i - 4) * 70 + startX;
						buttonY = super.height / 2;
					} else {
						button = this.buttons[i];
						buttonX = 70 * i + startX;
						final int half = super.height / 2;
						final float offset = 22;
						AppUtils.notifyRenderer(offset);
						buttonY = half - (int) offset;
					}
				}
				button.setPosition(buttonX, buttonY);
			}
			int width = super.width - 40;
			// The title wraps to min(width, 400). For example, 3 lines give 3 * 12 + 18 = 54,
			// while 1 line gives 30, which is clamped to 40.
			this.height = (this.lines = TextRenderer.wrapToVector(Math.min(width, 400), this.title, TextRenderer.smallFont)).size() * 12
					+ 6 + 12;
			if (this.height < 40) {
				this.height = 40;
			}
			int windowY;
			if (this.buttons.length <= 5) {
				windowY = -this.height + 5;
			} else {
				windowY = -this.height - 3;
			}
			int windowX;
			// Wider content is capped at a 400 px frame centred on the screen; otherwise the frame
			// starts 20 px from the left.
			if (width > 400) {
				windowX = GameConfig2.getInstance().screenWidth / 2 - 200;
				width = 400;
			} else {
				windowX = 20;
			}
			(this.window = new NinePatchFrame()).setSize(width, this.height);
			this.window.setPosition(windowX, windowY);
			this.refreshFrames();
		}
		// The particle scan runs after the spawner scan, so a particle match overrides a spawner
		// match. Each scan stops at its first matching entity. If nothing matches or an exception
		// is thrown, the previous choice is kept.
		try {
			for (int i = 0; i < GameClient.current().spawners.size(); ++i) {
				final short typeId = ((SpawnerEntity) GameClient.current().spawners.get(i)).typeId;
				if (typeId == 449) {
					this.choice = 1;
					break;
				}
				if (typeId == 450) {
					this.choice = 2;
					break;
				}
				if (typeId == 478) {
					this.choice = 3;
					break;
				}
				if (typeId == 479) {
					this.choice = 4;
					break;
				}
			}
			for (int j = 0; j < GameClient.current().particleList.size(); ++j) {
				final short typeId2 = ((SpriteEntity) GameClient.current().particleList.get(j)).typeId;
				if (typeId2 == 591) {
					this.choice = 1;
					break;
				}
				if (typeId2 == 592) {
					this.choice = 2;
					break;
				}
				if (typeId2 == 619) {
					this.choice = 3;
					break;
				}
				if (typeId2 == 621) {
					this.choice = 4;
					break;
				}
			}
		} catch (Exception ignored) {
		}
		// Choices 4, 3, 2 and 1 map to packet types 26, 24, 10 and 5, and any other value maps to
		// 4. If sending throws, beginClose is skipped for this update.
		if (ring.isInactive()) {
			try {
				final int choice = this.choice;
				Packet packet;
				if (choice == 4) {
					packet = Packet.createTypeA((byte) 26);
				} else if (choice == 3) {
					packet = Packet.createTypeA((byte) 24);
				} else if (choice == 2) {
					packet = Packet.createTypeA((byte) 10);
				} else if (choice == 1) {
					packet = Packet.createTypeA((byte) 5);
				} else {
					packet = Packet.createTypeA((byte) 4);
				}
				packet.writeHeaderInt(this.selectedIndex5);
				packet.send();
				this.beginClose();
			} catch (final Exception ignored2) {}
		}
	}

	/**
	 * The ring is recoloured from choice on every draw. The frame and title lines are drawn only
	 * under the same ready condition that makes onUpdate create them.
	 */
	@Override
	public final void drawContent(final Canvas2 canvas) {
		final int choice = this.choice;
		final OrbitRing ring = this.panel;
		ring.colorMode = choice;
		ring.draw(canvas);
		if (ring.isReadyToExplode()) {
			this.window.drawFrame(canvas);
			for (int i = 0; i < this.lines.size(); ++i) {
				// Each title line is drawn at the frame's horizontal midpoint, stepped down by
				// line index from the frame's y.
				TextRenderer.drawFontText(TextRenderer.smallFont, canvas, (String) this.lines.get(i),
						this.window.x + this.window.width / 2,
						StringUtil.offsetPosition(i, 12, this.window.y, 18), 2, -2560, -10275328);
			}
		}
	}
}
