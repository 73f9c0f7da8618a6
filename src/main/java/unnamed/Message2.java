/*
 * Records one tappable rectangle together with the element that offered it and a creation time
 * taken from AppUtils.serverTimeMillis. A tap can then be matched to an area, and the area's age
 * can be judged. The second constructor chains to the first and only adds the data payload, so
 * both stamp the time the same way.
 */
package unnamed;

/**
 * A hit area that an element offers for the current frame: the id reported on a tap, its
 * rectangle in the element's coordinates, the list it stands for (if any) and the element that
 * built it.
 */
public class Message2 {
    public int type;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public ListWidget source;
    // the element that offered the area
    public Event2 pos;
    public Object data;
    // creation time; Event2.isIdle waits 100 ms past the first frame's
    public long timestamp;

    public Message2(int type, int left, int top, int right, int bottom, ListWidget source, Event2 pos) {
        this.type = type;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.source = source;
        this.pos = pos;
        this.timestamp = AppUtils.serverTimeMillis();
    }

    public Message2(int type, int left, int top, int right, int bottom, ListWidget source, Event2 pos, Object data) {
        this(type, left, top, right, bottom, source, pos);
        this.data = data;
    }
}
