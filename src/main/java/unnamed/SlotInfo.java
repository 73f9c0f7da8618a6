/*
 * A mutable holder for one int, 0 until set.
 */
package unnamed;

/** One zone slot of the map's zone list (MapScreen.onZoneList): its status as the server sends it (0 when not listed). */
public final class SlotInfo {
    public int status;
}
