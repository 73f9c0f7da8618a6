/*
 * Inverts a MethodKey-to-LifecycleEvent map into per-event key lists and calls those methods
 * reflectively. The constructor keeps the map in handlers and fills handlersByType; the static
 * dispatch takes one such list and invokes each method on the target object.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public final class CallbackRegistry {
    public final Map handlers;
    public final HashMap handlersByType;

    public CallbackRegistry(HashMap hashMap) {
        this.handlers = hashMap;
        HashMap byType = new HashMap();
        this.handlersByType = byType;
        // Each event gets one list, created the first time it appears.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            LifecycleEvent event = (LifecycleEvent) entry.getValue();
            List list = (List) byType.get(event);
            if (list == null) {
                list = new ArrayList();
                byType.put(event, list);
            }
            list.add((MethodKey) entry.getKey());
        }
    }

    public static void dispatch(List list, LifecycleOwner owner, LifecycleEvent event, Object obj) {
        if (list != null) {
            // Keys run from last to first.
            for (int i = list.size() - 1; i >= 0; i--) {
                MethodKey key = (MethodKey) list.get(i);
                // Throws NullPointerException for a null entry before any invocation.
                key.getClass();
                try {
                    int code = key.code;
                    Method method = key.method;
                    // Code 0, 1 or 2 passes nothing, the owner, or owner and event; any other code
                    // is skipped.
                    if (code == 0) {
                        method.invoke(obj);
                    } else if (code == 1) {
                        method.invoke(obj, owner);
                    } else if (code == 2) {
                        method.invoke(obj, owner, event);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e2) {
                    // Unwraps the invoked method's own exception as the cause.
                    throw new RuntimeException("Failed to call observer method", e2.getCause());
                }
            }
        }
    }
}
