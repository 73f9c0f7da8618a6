/*
 * Implements a tappable button: the constructor sizes it from its label, getFrames offers one
 * full-size hit frame only while it can be tapped, and applyAnimationFrame turns a hit on that
 * frame into owner.onAction with the id, plus a click sound. drawContent paints a frame whose
 * variant and a one-pixel content shift follow isPressed, then the optional icon and the centred
 * label. Hit testing and drawing check the flags differently: a disabled button is still drawn,
 * greyed, but gets no frame, while hidden, active or locked buttons are neither drawn nor offered.
 */
package unnamed;

import com.badlogic.gdx.Input;

import java.util.Vector;

/**
 * A push button in a container: a framed label with an optional icon (iconIndex, -1 for none).
 * A tap reports id to the container through onAction.
 */
public class Button2 extends ButtonGroup {
    public int id;
    public int iconIndex;
    public String label;
    public boolean highlighted;
    // set by screens that show a buy state, a status line, a tooltip or a lock on the button
    public boolean available;
    public String statusText;
    public String tooltip;
    // locked: never shown nor tapped (a server arrow with no choice); shifted: always drawn pressed in
    public boolean locked;
    public boolean shifted;
    // rotation code of the icon as for IconRenderer.drawIcon (-360 mirrors it left-right)
    public int offsetY;
    // set by OptionMenu when its list scrolls
    public boolean editingComponent;

    public Button2(int x, int y, int id, int iconIndex, String label, ComponentContainer2 owner) {
        this.owner = owner;
        this.id = id;
        this.iconIndex = iconIndex;
        this.label = label;
        this.setPosition(x, y);
        // room for the label plus a 10-pixel margin each side; at least a square 20
        int w = TextRenderer.measureWidth(TextRenderer.smallFont, label) + 20;
        this.setSize(w < 20 ? 20 : w, 20);
    }

    public final void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    // the callers pass true to put the button away (see active)
    public final void setEnabled(boolean enabled) {
        // With active true, getFrames returns an empty vector and drawContent returns before
        // drawing anything.
        this.active = enabled;
    }

    public final void setText(String label) {
        this.label = label;
    }

    public final boolean isPressed() {
        // Any one source is enough: highlighted set by a screen, shifted held in, or the inherited
        // isHighlighted state.
        return this.highlighted || this.shifted || this.isHighlighted();
    }

    @Override
    public Vector getFrames() {
        Vector frames = new Vector();
        // Only a fully usable button yields a frame; a disabled, hidden, put-away or locked one
        // leaves the vector empty, so taps pass it by.
        if (!this.disabled && !this.hidden && !this.active && !this.locked) {
            frames.addElement(new Message2(this.id, 0, 0, this.width, this.height, null, this));
        }
        return frames;
    }

    @Override
    public void applyAnimationFrame(Message2 frame, int x, int y) {
        if (!this.disabled && !this.hidden && !this.active) {
            this.owner.onAction(this.id, null, this);
            SoundManager.getInstance().playClick();
        }
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        if (this.hidden || this.locked || this.active) {
            return;
        }
        boolean pressed = this.isPressed();
        // Variant 61 when pressed, 46 otherwise; the pressed look also moves icon and label one
        // pixel right and down.
        this.drawFrameVariant(canvas, 0, 0, this.width, this.height, pressed ? 61 : 46, 22, 23, 1);
        int shift = pressed ? 1 : 0;
        int textX = this.width / 2 + shift;
        if (this.iconIndex >= 0) {
            // The icon is anchored 2 pixels in from the left at the vertical middle, while the
            // label stays centred at width / 2.
            IconRenderer.drawIcon(canvas, this.iconIndex, this.offsetY, 2 + shift, this.height / 2 + shift, 6);
        }
        // Disabled buttons are still drawn, only with a different label colour.
        int color = this.disabled ? -3089954 : -1;
        // the arrow keys' styles (-19 to -22, OptionsScreen2's key list) have no art: the key's name, its code is -style;
        // nor has the dialogs' close style (-26, BaseScreen3.positionAt's 20-wide box): an X, as the close icon 52's placeholder
        String label = this.iconIndex <= -19 && this.iconIndex >= -22 ? Input.Keys.toString(-this.iconIndex)
                : this.iconIndex == -26 ? "X" : this.label;
        TextRenderer.drawFontText(TextRenderer.smallFont, canvas, label, textX, this.height / 2 + shift, 2, color, -16777216);
    }
}
