/*
 * A value object: the owner and both bounds are fixed in the constructor and stored as given, with
 * no check on their order.
 */
package unnamed;

/** One prize sector of the wheel: the angle range, in degrees, that the pointer stops within. */
public final class Sector {
    public final WheelScreen owner;
    public final int startAngle;
    public final int endAngle;

    public Sector(WheelScreen owner, int startAngle, int endAngle) {
        this.owner = owner;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }
}
