package unnamed;

/**
 * A centered actor: position is the middle, bounds extend half the size each way.
 */
public final class ToggleWidget extends Actor
{

    public boolean active;

    public ToggleWidget(int i, int j)
    {
        active = true;
        setPosition(i, j);
    }

    /**
     * The flag overrides the default of active.
     */
    public ToggleWidget(int i, int j, boolean flag)
    {
        active = true;
        setPosition(i, j);
        active = flag;
    }

    @Override
    public final void drawBackground(Canvas2 canvas2)
    {
    }

    @Override
    public final void drawForeground(Canvas2 canvas2)
    {
    }

    @Override
    public final String getLabel()
    {
        return null;
    }

    @Override
    public final int getKind()
    {
        return 2;
    }

    @Override
    public final int getLeft()
    {
        // Integer halving rounds down, so an odd width of 5 gives left x - 2 and right x + 2.
        return x - width / 2;
    }

    @Override
    public final int getBottom()
    {
        return y + height / 2;
    }

    @Override
    public final String getTooltip()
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
