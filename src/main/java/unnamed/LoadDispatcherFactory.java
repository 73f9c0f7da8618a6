package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Factory creating a LoadDispatcher for a list of loaders.
 */
public interface LoadDispatcherFactory {
    /**
     * Decides the order among factories; what counts as higher priority is up to the caller.
     */
    int getLoadPriority();
    String hintOnError();
    /**
     * May throw the reflection exceptions of instantiating a dispatcher.
     */
    LoadDispatcher createDispatcher(List<Loader2> loaders) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
