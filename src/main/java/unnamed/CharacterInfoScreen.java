/*
 * Shows one character's details (name, id, positive stats, gold and portrait) with a scrolling
 * label list and a row of action buttons, all read from the character ObjectEntry. getFrames
 * publishes the touch areas, applyAnimationFrame maps their message types to actions, and onUpdate
 * drops the fourth button while the entry is not available. Submitting takes two passes of
 * submitCharacter: the first opens a confirmation dialog, and its reply, type 2002, calls the
 * method again to send the entry. The reply and submit paths cast the owner to InboxScreen.
 */
package unnamed;

import java.util.Vector;

public final class CharacterInfoScreen extends Action2
{
	public String[] labels;

	public Button2[] slots;
	public ListWidget[] cells;

	public ObjectEntry character;

    public ListWidget levelCell;
	public ListWidget actionCell;

    @Override
    public final Vector getFrames()
	{
		// Each cell gets a touch message under its slot button's id. A cell whose slot is null,
		// such as slot 3 after onUpdate clears it, gets no touch area.
		Vector children = new Vector();

		for (int i = 0; i < this.cells.length; ++i)
		{
			ListWidget cell = this.cells[i];
			if (cell != null)
			{
				Button2 slot = this.slots[i];
				if (slot == null)
				{
					continue;
				}

				Message2 message = cell.createMessage(slot.id, this);
				children.addElement(message);
			}
		}

		// The level and action lists use the fixed types 1010 and 1011. The 1500 message covering
		// the whole screen is added after them, so it comes last in the returned vector.
		children.addElement(this.levelCell.createMessage(1010, this));
		children.addElement(this.actionCell.createMessage(1011, this));
		Message2 backgroundMessage = new Message2(1500, 0, 0, this.width, this.height, null, this);
		children.addElement(backgroundMessage);
		return children;
	}

    /**
     * Runs in two passes: with confirm true it only opens dialog 2002, whose reply reaches
     * applyAnimationFrame and calls back here with false to send the entry. An available entry
     * stops both passes with an error message instead.
     */
    public final void submitCharacter(boolean confirm)
	{
		ObjectEntry entry = this.character;

		try
		{
			if (entry.isAvailable())
			{
				GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.errorMessage);
				return;
			}

			if (confirm)
			{
				GameConfig2.getInstance().screen.showDialog(UiStrings.confirmMessage, 2002, this);
				return;
			}

			Vector entries = new Vector();
			entries.add(entry);
			((InboxScreen)this.owner).getClass();
			// The cast on the line above throws when the owner is not an InboxScreen, and the
			// empty catch then ends the method without sending.
			InboxScreen.sendMailIds(entries);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public final void applyAnimationFrame(Message2 msg, int pointerX, int pointerY)
	{
		int type = msg.type;
		ObjectEntry entry = this.character;
		// Types come from getFrames and the dialog: 1011 opens a slot panel 137 px left of this
		// screen, 2002 is the confirmation reply, and the switch handles button ids. Types 1010,
		// 1500 and unknown ids do nothing.
		if (type == 1011)
		{
			ComponentContainer2 container = this.owner;
			Item portrait = entry.portrait;
			container.activeMenu = Renderer.createSlotPanel(this.x - 137, this.y + 15, 28, container, portrait);
		}
		else if (type != 2002)
		{
		    switch (type)
            {
                case 1000:
                {
                    // Each button case removes this screen from its owner before acting, so the
                    // screen closes even if the later step fails.
                    this.owner.removeComponent(this);
                    ((InboxScreen)this.owner).startReply(entry);
                }
                break;

                case 1001:
                {
                    this.owner.removeComponent(this);
                }
                break;

                case 1002:
                {
                    this.owner.removeComponent(this);
                    // Passes true so the user confirms first; the entry is only sent when the 2002
                    // reply arrives.
                    submitCharacter(true);
                }
                break;

                case 1003:
                {
                    this.owner.removeComponent(this);

                    try
                    {
                        if (!entry.isAvailable())
                        {
                            // This break leaves the switch, so the packet is sent only for an
                            // available entry.
                            break;
                        }

                        // Packet 95 carries only the entry id; any failure while building or
                        // sending it is swallowed by the catch.
                        Packet packet = new Packet((byte) 95);
                        packet.writeVarInt(entry.id);
                        packet.send();
                    }
                    catch (Exception e)
                    {
                    }
                }
                break;
            }
        }
		else
		{
			submitCharacter(false);
		}
	}

	@Override
	public final void onUpdate()
	{
		this.levelCell.update();
		this.actionCell.update();
		ObjectEntry entry = this.character;
		Button2[] buttons = this.slots;
		// Clearing slot 3 on each tick removes that button and, through getFrames, its touch area
		// while the entry is not available.
		if (!entry.isAvailable())
		{
			buttons[3] = null;
		}

		updateSlots(buttons, this.cells);
	}

	@Override
	public final void drawContent(Canvas2 canvas)
	{
		// These are the canvas translation offsets, kept so that resetOrigin can put them back
		// after the clipped list is drawn.
		int canvasWidth = canvas.translateX;
		int canvasHeight = canvas.translateY;
		drawBackground(canvas);
		TextRenderer font = TextRenderer.smallFont;
		// Titles at x 50 use align 1 and their values at x 55 use align 0, so each title and value
		// pair shares the row at y 12 or y 26.
		TextRenderer.drawPlainAlt(font, canvas, UiStrings.nameTitle, 50, 12, 1, -6488, -10275328);
		ObjectEntry entry = this.character;
		TextRenderer.drawPlainAlt(font, canvas, entry.subject, 55, 12, 0, -1, -10275328);
		TextRenderer.drawPlainAlt(font, canvas, UiStrings.idTitle, 50, 26, 1, -6488, -10275328);
		TextRenderer.drawPlainAlt(font, canvas, entry.sender, 55, 26, 0, -22360, -10275328);
		boolean available = entry.isAvailable();
		String text;
		int rowY;
		if (available)
		{
			TextRenderer.drawPlainAlt(font, canvas, UiStrings.levelTitle, 8, 140, 0, -10831436, 0);
			byte align = 0;
			// Each positive stat takes the next 15 px row. A zero strength sets rowY to 125 so
			// that the first later stat still lands at 140: with strength 0 and agility 7, agility
			// is drawn at y 140.
			rowY = 140;
			if (entry.strength > 0)
			{
				text = AppUtils.formatIntThousands(entry.strength);
				TextRenderer.drawPlainAlt(font, canvas, text, 90, 140, align, -1, 0);
				text = AppUtils.formatIntThousands(entry.strength);
				Renderer.drawStatusIcon(canvas, 90, 140, text, (byte)0);
			}
			else
			{
				rowY = 140 - 15;
			}

			if (entry.agility > 0)
			{
				text = AppUtils.formatIntThousands(entry.agility);
				rowY += 15;
				TextRenderer.drawPlainAlt(font, canvas, text, 90, rowY, align, -1, 0);
				text = AppUtils.formatIntThousands(entry.agility);
				Renderer.drawStatusIcon(canvas, 90, rowY, text, (byte)1);
			}

			if (entry.intellect > 0)
			{
				text = AppUtils.formatIntThousands(entry.intellect);
				rowY += 15;
				TextRenderer.drawPlainAlt(font, canvas, text, 90, rowY, align, -1, 0);
				// The intellect, luck and gold icons sit 2 px above their text. The +2 afterwards
				// restores the row so the next stat is still 15 px lower.
				rowY -= 2;
				text = AppUtils.formatIntThousands(entry.intellect);
				Renderer.drawStatusIcon(canvas, 90, rowY, text, (byte)2);
				rowY += 2;
			}

			if (entry.luck > 0)
			{
				text = AppUtils.formatIntThousands(entry.luck);
				rowY += 15;
				TextRenderer.drawPlainAlt(font, canvas, text, 90, rowY, align, -1, 0);
				rowY -= 2;
				text = AppUtils.formatIntThousands(entry.luck);
				Renderer.drawStatusIcon(canvas, 90, rowY, text, (byte)3);
				rowY += 2;
			}

			// Gold is shown after integer division by 10, so 12345 is formatted as 1234. The check
			// uses the raw value, so gold from 1 to 9 shows 0.
			long goldValue = entry.gold / 10L;
			if (entry.gold > 0)
			{
				String goldText = AppUtils.formatLongThousands(goldValue);
				int goldX = 90;
				rowY += 15;
				TextRenderer.drawPlainAlt(font, canvas, goldText, goldX, rowY, align, -1, 0);
				rowY -= 2;
				goldText = AppUtils.formatLongThousands(goldValue);
				Renderer.drawStatusIcon(canvas, 90, rowY, goldText, (byte)6);
			}

		    Position position = this.actionCell;
			Renderer.drawItem(canvas, position.x, position.y, entry.portrait,
                    false, -1, null);
		}

		canvas.setColor(-8492991);
		ListWidget list = this.levelCell;

		// The frame reaches 5 px above and 5 px below the level list and spans the screen width
		// less 4.
		int frameY = list.y - 5;
		int frameWidth = this.width - 4;
		int frameHeight = list.height + 10;
		byte inset = -12;
		drawFrameVariant(canvas, 2, frameY, frameWidth, frameHeight, inset, 380, inset, 3);
		canvas.beginClip();
		paintSprite(canvas, list);

		// Labels are placed at row * rowHeight + 7 inside the clip, and rows the list reports as
		// not visible are skipped.
		for (int row = 0; row < this.labels.length; ++row)
		{
			if (list.isRowVisible(row))
			{
				String label = this.labels[row];
				int labelX = 10;
				int labelY = row * list.rowHeight + 7;
				TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, label, labelX, labelY, 0, -3089954, 0);
			}
		}

		drawScene(canvas);
		// The offsets saved at the top are restored before the slot buttons are drawn.
		resetOrigin(canvas, canvasWidth, canvasHeight);
		drawSlots(canvas, this.slots, canvasWidth, canvasHeight);
	}
}
