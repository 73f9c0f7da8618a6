/*
 * A list widget built with the given geometry that only adds a reference to the owner of its hit
 * area.
 */
package unnamed;

/**
 * The strip along the top of a dialog (BaseScreen3.preview, GridMenuScreen): a one-row list whose
 * hit area (-9999) belongs to owner.
 */
public final class PreviewWidget extends ListWidget {
    public Event2 owner;

    public PreviewWidget(byte orientation, int x, int y, int width, int height, int rowHeight, int rowCount) {
        super(orientation, x, y, width, height, rowHeight, rowCount);
    }
}
