/*
 * Keeps a stick base's screen position and its owner-relative button position in step, and puts
 * the base back to its starting bounds when the stick mode changes. posX/posY are absolute, but
 * the Button2 position set through setPosition is relative to the owning ComponentContainer2, so
 * every move goes through moveTo, which updates both. refreshLayout reads originX/originY,
 * savedWidth/savedHeight and thumb, so these must be set before it is called.
 */
package unnamed;

import com.badlogic.gdx.math.GridPoint2;

/**
 * The base of an on-screen stick (ComponentContainer2.addEditor): a button whose thumb is a
 * DraggableSprite. posX/posY is the base's place on screen, anchorX/anchorY the point the thumb
 * circles, homeX/homeY where the expanded base goes first (the thumb's mode 2).
 */
public class LayoutBounds extends Button2 {
    public int originX;
    public int originY;
    public short savedWidth;
    public short savedHeight;
    public int spacing;
    public DraggableSprite thumb;
    public Renderer renderer;
    public boolean expanded;
    public int expandedWidth;
    public int expandedHeight;
    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    public short anchorX;
    public short anchorY;
    // the centre of the base, in its own coordinates
    public GridPoint2 pivot = new GridPoint2();

    public LayoutBounds(int x, int y, int id, int iconIndex, String label, ComponentContainer2 owner) {
        super(x, y, id, iconIndex, label, owner);
        // Absolute from the start: the owner's origin plus the relative (x, y) handed to Button2.
        this.posX = owner.x + x;
        this.posY = owner.y + y;
    }

    public final void resize(int width, int height) {
        this.setSize(width, height);
    }

    // after the stick mode changed (GameConfig byte 12, OptionsScreen2): the base goes back to the
    // bounds it started with (addEditor keeps them), not expanded, with the thumb at its centre.
    public final void refreshLayout() {
        this.expanded = false;
        this.resize(this.savedWidth, this.savedHeight);
        this.moveTo(this.owner.x + this.originX, this.owner.y + this.originY);
        this.thumb.x = this.thumb.offsetX;
        this.thumb.y = this.thumb.offsetY;
    }

    // puts the base at (x, y) on screen
    public final void moveTo(int x, int y) {
        this.posX = x;
        this.posY = y;
        // Button2 takes owner-relative coordinates, so with owner.x 10 and x 50 the button sits at
        // 40 while posX holds 50.
        this.setPosition(x - this.owner.x, y - this.owner.y);
    }
}
