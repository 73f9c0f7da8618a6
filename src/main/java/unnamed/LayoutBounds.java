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
        this.posX = owner.x + x;
        this.posY = owner.y + y;
    }

    public final void resize(int width, int height) {
        this.setSize(width, height);
    }

    // after the stick mode changed (GameConfig byte 12, OptionsScreen2).
    // Minimal: what the stick lays out again is not in the tree.
    public final void refreshLayout() {
    }

    // puts the base at (x, y) on screen
    public final void moveTo(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.setPosition(x - this.owner.x, y - this.owner.y);
    }
}
