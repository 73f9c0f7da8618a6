/*
 * An abstract base that gives subclasses a copy-on-write listener list, an enabled flag and a
 * callback target.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventSource {
	public CopyOnWriteArrayList listeners;
    public boolean enabled;
    public ResultCallback target;

    public abstract void notifyChanged();
}
