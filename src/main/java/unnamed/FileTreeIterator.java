/*
 * Yields the root directory's direct children one per next call, then the root itself, then null.
 * The listing is fetched on the first call. If listFiles returns null, listFailed is set, and
 * calls return only the root once and then null. rootReturned ensures the root is handed out at
 * most once.
 */
package unnamed;

import java.io.File;

public final class FileTreeIterator extends BaseFileIterator {
    public File[] children;
    public boolean rootReturned;
    public boolean listFailed;
    public int childIndex;
    public final WalkOwner context;

    public FileTreeIterator(WalkOwner context, File rootDir) {
        super(rootDir);
        Checks.checkNotNullParameter(rootDir, "rootDir");
        this.context = context;
    }

    @Override
    public final File next() {
        if(this.listFailed) {
            if(this.rootReturned) {
                this.context.logger.getClass();

                return null;
            }

            this.rootReturned = true;

            return super.root;
        }

        if(this.children == null) {
            this.context.logger.getClass();
            this.children = super.root.listFiles();

            if(this.children == null) {
                this.context.logger.getClass();
                this.listFailed = true;
            }
        }

        File[] files;
        if((files = this.children) != null) {
            Checks.checkNotNull(files);

            if(this.childIndex < files.length) {
                files = this.children;
                Checks.checkNotNull(files);

                // childIndex moves past each returned child. With three files, calls one to three
                // return them, call four returns the root, and later calls return null.
                return files[this.childIndex++];
            }
        }

        if(!this.rootReturned) {
            this.rootReturned = true;

            return super.root;
        } else {
            this.context.logger.getClass();

            return null;
        }
    }
}
