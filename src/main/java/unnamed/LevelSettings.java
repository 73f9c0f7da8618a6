/*
 * Plain data for one stage part; frameFor is its only logic, and it hands the rotation code and
 * the flip flag to AppUtils.negateAngle.
 */
package unnamed;

// One drawn part of a stage (GameConfig2.readStatTable): icon, offsets from the owner, rotation.
public class LevelSettings {
    public short id;
    public boolean mirrored;
    public short offsetX;
    public short offsetY;
    // the part's rotation code (as in Canvas2.rotate), read last
    public short count;

    // the rotation to draw with; flipped parts get the mirrored code (AppUtils.negateAngle)
    public int frameFor(boolean flip) {
        return AppUtils.negateAngle(flip, this.count);
    }
}
