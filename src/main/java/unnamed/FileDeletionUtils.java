/*
 * Walks the given file tree through a FileWalker wrapped in WalkOwner and tries to delete each
 * item it yields, going on after failed deletions.
 */
package unnamed;

import java.io.File;

public class FileDeletionUtils extends Prefs {
    public static void deleteRecursively(File file) {
        WalkOwner walkOwner = new WalkOwner(new FileWalker(file));
        boolean allFilesDeleted = true;
        while (walkOwner.hasNext()) {
            File file2 = (File) walkOwner.next();
            if (((file2.delete()) || !file2.exists()) && allFilesDeleted) {
                
            } else {
                allFilesDeleted = false;
            }
        }
    }
}
