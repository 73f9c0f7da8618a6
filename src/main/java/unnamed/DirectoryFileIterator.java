/*
 * Steps through one directory level for a file walk. The first step call returns the root itself.
 * Later calls list the root's entries lazily when first needed and return one per call by index,
 * with null marking the end. rootVisited, the cached children array and index together form the
 * cursor, so each call moves that shared state forward.
 */
package unnamed;

import java.io.File;

public final class DirectoryFileIterator extends WalkState {
    public final WalkOwner owner;
    public File[] children;
    public boolean rootVisited;
    public int index;

    // Returns the root first, then each of its entries; null when exhausted.
    @Override
    public final File step() {
        boolean rootVisited = this.rootVisited;
        File file = this.root;
        WalkOwner owner = this.owner;
        
        if (!rootVisited) {
            owner.walk.getClass();
            this.rootVisited = true;
            return file;
        } else {
            File[] children = this.children;
            // Once entries are cached, an index equal to their length means all of them have been
            // returned.
            if (children != null) {
                int index = this.index;
                Checks.checkNotNull(children);
                if (index >= children.length) {
                    owner.walk.getClass();
                    return null;
                }
            }
            if (this.children == null) {
                // listFiles returns null when the root is not a directory or reading fails; that
                // case and an empty listing both end the walk with null.
                this.children = file.listFiles();
                if (this.children == null) {
                    owner.walk.getClass();
                }
                l0: {
                    children = this.children;
                    if (children == null) {
                        owner.walk.getClass();
                    } else {
                        Checks.checkNotNull(children);
                        if (children.length > 0) {
                            break l0;
                        }
                        owner.walk.getClass();
                    }
                    return null;
                }
            }
            children = this.children;
            Checks.checkNotNull(children);
            int index = this.index;
            // Post-incrementing index moves the cursor; e.g. with three entries, calls two to four
            // return entries 0, 1 and 2, and the fifth returns null.
            File elem = children[index];
            this.index = index + 1;
            return elem;
        }
    }

    public DirectoryFileIterator(WalkOwner owner, File rootDir) {
        super(rootDir);
        Checks.checkNotNullParameter(rootDir, "rootDir");
        this.owner = owner;
    }
}
