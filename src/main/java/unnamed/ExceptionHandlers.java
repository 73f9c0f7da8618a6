/*
 * Sends a coroutine exception through every ExceptionHandler found at class load, then to the
 * current thread's uncaught exception handler. The static block builds the handler list once from
 * StringUtil.loadServices, and handleException only reads it. A handler that throws is reported to
 * the uncaught handler straight away, and the loop goes on with the remaining handlers.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ExceptionHandlers {

  public static final List handlers;

  // Collects the registered handlers once into a list.
  static {
    Iterator iterator = StringUtil.loadServices();
    NullChecks.checkNotNullParameter(iterator, "<this>");
    IteratorSequence sequence = new IteratorSequence(iterator);
    ValueSequence source = sequence;
    // Wraps the sequence in OnceOnlySequence unless it already is one, then drains it into the
    // list that every later call shares.
    handlers = Sequences.toList(!(source instanceof OnceOnlySequence) ? new OnceOnlySequence(sequence) : source);
  }

  public static final void handleException(KeyedContext keyedContext, Throwable throwable) {
    List list = handlers;
    Throwable throwable2;
    Thread thread;
    Iterator iterator;
    for(iterator = list.iterator(); iterator.hasNext();) {
        ExceptionHandler exceptionHandler = (ExceptionHandler)iterator.next();
        try {
            exceptionHandler.handleException(keyedContext, throwable);
        }
        catch (Throwable throwable3) {
            thread = Thread.currentThread();
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thread.getUncaughtExceptionHandler();
            // If the handler rethrew the same throwable, it is passed on as is, so it is never
            // wrapped in itself; any other failure is wrapped, with the original throwable added
            // as suppressed.
            if(throwable == throwable3)
            {
                throwable2 = throwable;
            } else
            {
                throwable2 = new RuntimeException("Exception while trying to handle coroutine exception", throwable3);
                FontProvider.addSuppressed(throwable2, throwable);
            }
            uncaughtExceptionHandler.uncaughtException(thread, throwable2);
        }
    }

    thread = Thread.currentThread();
    try
    {
        // Adds a ContextTrace of the context to the throwable as suppressed; a failure here is
        // only logged, so the final report still happens.
        FontProvider.addSuppressed(throwable, new ContextTrace(keyedContext));
        UnitValue p = UnitValue.INSTANCE;
    }
    catch (Throwable throwable1)
    {
        FontProvider.logError(throwable1);
    }
    // The original throwable reaches the thread's uncaught handler last, after every registered
    // handler has had its turn.
    thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
  }
}
