/*
 * Declares state only on top of Renderer: widget, model and scroll-bar references plus arrays of
 * vectors, flags and label rows.
 */
package unnamed;

import java.util.Vector;

public final class GridState extends Renderer {
    public ListWidget cursor;

    public ComponentContainer2 textStyle;

    public ListModel bounds;

    public ListPanelScrollBar palette;

    public Vector[] queues;

    public boolean[] flags;

    public boolean[] visited;

    public String[][] labelTable;
}
