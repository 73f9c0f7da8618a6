/*
 * Holds ListEntry objects in a public Vector, which callers may also replace.
 */
package unnamed;

import java.util.Vector;

// GameClient's list of named entries (ListEntry); NetworkClient compares the first with a creature's name.
public class EntryList {
    public Vector entries = new Vector();
}
