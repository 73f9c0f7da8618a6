/*
 * Holder of a type code, a fixed name and a mutable vector of child paths.
 */
package unnamed;

import java.util.Vector;

public final class PathResult {
    public int mType;
    public final String mName;
    public Vector paths;

    public PathResult(int type, String name, Vector children) {
        mType = type;
        this.mName = name;
        paths = children;
    }
}
