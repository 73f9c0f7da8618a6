/*
 * Wraps a file as an ItemSequence with direction fixed at 2. Each iterator() call gives this
 * source to a new FileIterator.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class FileSource implements ItemSequence
{
    public final File file;
    public final int direction;
    
    public FileSource(final File file) {
        super();
        Strings.requireOption(2, "direction");
        this.file = file;
        this.direction = 2;
    }
    
    public final Iterator iterator() {
        return new FileIterator(this);
    }
}
