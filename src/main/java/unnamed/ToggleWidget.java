/*
 * An Actor that draws nothing and has no name or description. It holds a position and an active
 * flag and reports its bounds as a box centred on (x, y).
 */
package unnamed;

public final class ToggleWidget extends Actor
{

    public boolean active;

    public ToggleWidget(int i, int j)
    {
        active = true;
        setPosition(i, j);
    }

    public ToggleWidget(int i, int j, boolean flag)
    {
        active = true;
        setPosition(i, j);
        // The two-argument constructor leaves active set to true, while this one overrides it with
        // flag.
        active = flag;
    }

    @Override
    public final void draw(Canvas2 canvas2)
    {
    }

    @Override
    public final void drawOverlay(Canvas2 canvas2)
    {
    }

    @Override
    public final String getDisplayName()
    {
        return null;
    }

    @Override
    public final int getLayer()
    {
        return 2;
    }

    @Override
    public final int getLeft()
    {
        // The bounds use integer halves. With width 5 at x = 10, left is 8 and right is 12, so the
        // box spans 4 pixels, not 5.
        return x - width / 2;
    }

    @Override
    public final int getBottom()
    {
        // The bottom is y + height / 2 and the top is y - height / 2, so larger y values lie
        // lower.
        return y + height / 2;
    }

    @Override
    public final String getDescription()
    {
        return null;
    }

    @Override
    public final int getTop()
    {
        return y - height / 2;
    }

    @Override
    public final int getRight()
    {
        return x + width / 2;
    }
}
