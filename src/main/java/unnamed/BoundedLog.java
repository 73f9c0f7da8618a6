/*
 * Appends entries to a Vector held as Object, setting the changed flag and dropping the oldest
 * entry once the log is full.
 */
package unnamed;

import java.util.Vector;

public final class BoundedLog {
	public Object entries;
	public boolean changed;
	
	public final void append(LogEntry logEntry) {
		this.changed = true;
		
		final Vector vector = (Vector) this.entries;
		// At 101 entries the oldest is removed before adding, so the log stays at 101.
		if (vector.size() > 100) {
			vector.remove(0);
		}
		vector.addElement(logEntry);
	}
}
