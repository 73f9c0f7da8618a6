/*
 * A clickable label with an icon that toggles a checked flag: getFrames supplies a hit area
 * carrying the item's id, applyAnimationFrame flips checked and reports the new value to the
 * owner, and drawContent draws the icon, the label and, when checked, a second icon. The width
 * follows the label's measured width in the current font.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Vector;

public final class SwitchListItem extends ButtonGroup {

	public final short iconIndex = 8;
	public String label;
	public final int itemId;
	public boolean highlighted;
	public boolean checked;

	public SwitchListItem(int x, int y, int itemId, String label, ComponentContainer2 handler) {
		this.label = label;
		owner = handler;
		this.itemId = itemId;
		setPosition(x, y);
		setHighlighted(false);
	}

	@Override
	public final Vector getFrames() {
		Vector buttons = new Vector();
		// A hidden or disabled item yields no hit area, so it cannot be clicked.
		if(!hidden && !disabled) {
			buttons.addElement(new Message2(itemId, 0, 0, width, height, null, this));
		}
		return buttons;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		// The width is the label measured in the title font when highlighted and in the small font
		// otherwise, plus 20 px for the icon; e.g. an 80 px label gives a 100 x 16 item.
		setSize(TextRenderer.measureWidth(highlighted?TextRenderer.titleFont:TextRenderer.smallFont, label)+20, 16);
	}

	@Override
	public final void setVisible(boolean visible) {
		this.disabled = visible;
	}

	@Override
	public final void setFlipped(boolean selectable) {
		throw null;
	}

	@Override
	public final void applyAnimationFrame(Message2 button, int x, int y) {
		if(!hidden && !disabled) {
			// checked is flipped before the Boolean is built, so the owner receives the new state,
			// and the click sound plays only when the item is neither hidden nor disabled.
			owner.onAction(button.type, new Boolean(checked=!checked), this);
			SoundManager.getInstance().playClick();
		}
	}

	public final boolean isActive() {
		// Focus makes an item active even when it is not selectable, but never while it is
		// hidden or disabled.
		return !hidden && !disabled && (focused || isHighlighted());
	}

	@Override
	public final void onUpdate() {
	}

	@Override
	public final void drawContent(Canvas2 g) {
		if(disabled) {
			return;
		}
		// isActive is false whenever the item is hidden, so the active and selected styles never
		// overlap; each begin call is paired with the matching end after the icon.
		if(isActive()) {
			g.beginActive();
		}
		else if(hidden) {
			g.beginSelected();
		}
		IconRenderer.drawIcon(g, iconIndex, 0, 0, 0, 20);
		if(isActive()) {
			g.endActive();
		}
		else if(hidden) {
			g.endSelected();
		}
		BitmapFont font = Canvas2.getFont(highlighted?5:0);
		boolean active = isActive();
		// An active label moves 1 px right and down, from (20,7) to (21,8); a hidden, inactive
		// label uses a different colour value instead of -1.
		TextRenderer.drawHuge(active?21:20, active?8:7, 0, active?-1:hidden?-4868683:-1, -16777216, font, label, g);
		if(checked) {
			if(hidden) {
				g.beginSelected();
			}
			IconRenderer.drawIcon(g, (short)9, 0, 2, 3, 20);
			if(hidden) {
				g.endSelected();
			}
		}
	}
}
