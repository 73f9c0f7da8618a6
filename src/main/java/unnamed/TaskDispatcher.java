/*
 * Abstract base for context elements that run Runnables through dispatch, keyed by Prefs.Key. get
 * and minusKey resolve a key either by direct identity with Prefs.Key or, for an ElementKey, by
 * matching and trying a cast. On a match get returns the element and minusKey returns the empty
 * context; otherwise get returns null and minusKey returns this.
 */
package unnamed;

public abstract class TaskDispatcher extends ContextElementBase implements Interceptor {

    public static final ListEntryBinding Key = new ListEntryBinding(Prefs.Key, DispatcherCast.INSTANCE);

    public TaskDispatcher() {
        super(Prefs.Key);
    }

    public abstract void dispatch(KeyedContext keyedContext, Runnable runnable);

    public boolean isDispatchNeeded() {
        // Every subclass except Unconfined reports that dispatch is needed.
        return !(this instanceof Unconfined);
    }

    @Override
    public final Keyed get(Marker3 key) {
        Keyed element = null;
        Checks.checkParameter(key, "key");
        if (key instanceof ElementKey) {
            ElementKey subKey = (ElementKey) key;
            Marker3 selfKey = getKey();
            Checks.checkParameter(selfKey, "key");
            // A sub-key matches when it is this element's key or its topKey is, and the match
            // counts only if tryCast gives a Keyed value.
            if ((selfKey == subKey || subKey.topKey == selfKey)) {
                Keyed candidate = subKey.tryCast(this);
                if (candidate instanceof Keyed) {
                    element = candidate;
                }
            }
        } else if (Prefs.Key == key) {
            element = this;
        }
        return element;
    }

    @Override
    public final KeyedContext minusKey(Marker3 key) {
        KeyedContext result = Vector2Holder.empty;
        Checks.checkParameter(key, "key");
        if (key instanceof ElementKey) {
            ElementKey specificKey = (ElementKey) key;
            Marker3 selfKey = getKey();
            Checks.checkParameter(selfKey, "key");
            if ((selfKey == specificKey || specificKey.topKey == selfKey) && specificKey.tryCast(this) != null) {
                return result;
            }
        } else if (Prefs.Key == key) {
            return result;
        }
        return this;
    }

    @Override
    public String toString() {
        String simpleName = getClass().getSimpleName();
        // Produces the simple class name, "@", then the hex form from InputHandler.toHex.
        return simpleName + "@" + InputHandler.toHex(this);
    }
}
