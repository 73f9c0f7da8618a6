/*
 * Pairs a copy-on-write listener set with a volatile application context field.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListenerHolder {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public volatile Context appContext;
}
