/*
 * Base vector node holding a path's name, configuration mask, fill type and array of path
 * commands. New data replaces the array unless the helper reports that the arrays match, in which
 * case the values are copied in place.
 */
package unnamed;

public abstract class PathDataHolder extends VectorNode {
    public String mPathName;
    public int mChangingConfigurations;
    public PathCommand[] mNodes = null;
    public int mFillType = 0;

    public PathDataHolder() {
        // Empty constructor.
    }

    public void setPathData(PathCommand[] nodesToCopy) {
        // On a match, the types and params are written into the existing command objects instead
        // of allocating a new array. Each target command must have at least as many params as its
        // source.
        if (!Prefs.nodesMatch(mNodes, nodesToCopy)) {
            mNodes = Prefs.copyNodes(nodesToCopy);
        } else {
            // Copy the values into the existing nodes.
            PathCommand[] target = mNodes;
            for (int i = 0; i < nodesToCopy.length; i++) {
                target[i].mType = nodesToCopy[i].mType;
                for (int j = 0; j < nodesToCopy[i].mParams.length; j++) {
                    target[i].mParams[j] = nodesToCopy[i].mParams[j];
                }
            }
        }
    }

    /**
     * The copy constructor.
     *
     * @param copy  The object you want to copy.
     */
    public PathDataHolder(final PathDataHolder copy) {
        mPathName = copy.mPathName;
        mChangingConfigurations = copy.mChangingConfigurations;
        mNodes = Prefs.copyNodes(copy.mNodes);
    }

    public String getPathName() {
        return mPathName;
    }

    public PathCommand[] getPathData() {
        return mNodes;
    }
}
