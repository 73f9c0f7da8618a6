/*
 * Keyed callback that is handed a context and a throwable to handle.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends Keyed {
   void handleException(KeyedContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
