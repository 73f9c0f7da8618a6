/*
 * Passes a parent screen and a string array to BaseScreen7, adding nothing.
 */
package unnamed;

public final class StringListView extends BaseScreen7
{
    public StringListView(final BaseScreen parent, final String[] list)
    {
        super(parent, list);
    }
}
