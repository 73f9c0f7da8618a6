/*
 * An interface that exposes a single raw Iterator method and does not extend Java's Iterable.
 */
package unnamed;

import java.util.Iterator;

public  interface IterableSource{
    Iterator iterator();
}
